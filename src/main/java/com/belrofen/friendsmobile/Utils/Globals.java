package com.belrofen.friendsmobile.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide values shared through one instance.
 */
public class Globals {
    private static Globals instance;

    public String DatabaseError = "Something went wrong. Please try again.";
    boolean newtokenpresent;

    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public void setNewtokenpresent(boolean newtokenpresent) {
        this.newtokenpresent = newtokenpresent;
    }

    public boolean checkNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
