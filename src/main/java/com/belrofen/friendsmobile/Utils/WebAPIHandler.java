package com.belrofen.friendsmobile.Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client for the server API. GET and POST return the reply body as text; a failed connection
 * or an error status throws IOException. POST sends the map as one JSON object.
 * When the system property "shop.server" is set (e.g. "http://127.0.0.1:8080"), every request goes
 * to that server with the URL's path and query kept.
 */
public class WebAPIHandler {
    Context context;

    public WebAPIHandler(Context context) {
        this.context = context;
    }

    public String GetData(String url) throws IOException {
        return readReply(open(url));
    }

    public String httpPost(String url, Map<String, ?> params) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            body.put(param.getKey(), param.getValue());
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        return readReply(connection);
    }

    private HttpURLConnection open(String url) throws IOException {
        // Spaces (state names) are sent percent-encoded, as Android's HTTP stack sends them.
        URL address = new URL(url.replace(" ", "%20"));
        String server = System.getProperty("shop.server");
        if (server != null) {
            address = new URL(server + address.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private String readReply(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
