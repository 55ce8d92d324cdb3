/*
 * Shows a contact form and sends it to the server. The button handler checks the four fields in
 * order and flags the first empty one. Only when all four have text does it start an
 * AsyncContactUs task with their current values. That task shows a blocking progress dialog and
 * posts the values as a map through WebAPIHandler. Back on the UI thread it clears the form when
 * the reply is "Created", or otherwise shows the reply text as a toast.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

public class ContactFragment extends Fragment {
   /**
    * Form fields are bound in onCreateView, read on submit and cleared after a "Created" reply, so
    * no submission can start before the view is inflated.
    */
   EditText  ETName,ETEmail,ETMobile,ETMessage;
    Button btnlogin;
    TextView mobile;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact, container, false);
        mobile = view.findViewById(R.id.mobile);

        ETName = view.findViewById(R.id.Name);
        ETMobile = view.findViewById(R.id.Mobile);
        ETEmail = view.findViewById(R.id.Email);
        ETMessage = view.findViewById(R.id.Message);
        btnlogin = view.findViewById(R.id.btnlogin);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, mobile, email, message, and one tap flags only the
                // first empty field, so a form with an empty name and email shows only the name
                // error. A field holding only spaces has a nonzero length and passes.
                if (ETName.getText().toString().length() == 0) {
                    ETName.setFocusable(true);
                    ETName.setError("Please Enter Name");
                } else if (ETMobile.getText().toString().length() == 0) {
                    ETMobile.setFocusable(true);
                    ETMobile.setError("Please Enter Mobile Number");
                } else if (ETEmail.getText().toString().length() == 0) {
                    ETEmail.setFocusable(true);
                    ETEmail.setError("Please Enter Email Address");
                    } else if (ETMessage.getText().toString().length() == 0) {
                    ETMessage.setFocusable(true);
                    ETMessage.setError("Please Enter Message");
                } else {
                    // The texts are copied to strings here, so edits made while the request runs
                    // do not change what is sent.
                    new AsyncContactUs(ETName.getText().toString(),ETEmail.getText().toString(), ETMobile.getText().toString(),
                            ETMessage.getText().toString()).execute();
                }
            }
        });

        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent i =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"5550100000 ✆" ));
                startActivity(i);
            }
        });




        return view;
    }



    /**
     * Runs one submission: the dialog comes up on the UI thread, the POST runs in the background
     * and the result is handled back on the UI thread.
     */
    protected class AsyncContactUs extends AsyncTask<Void, Void, String> {
        ProgressDialog dialog;
        String Name, Email,Mobile, Message;

        public AsyncContactUs(String Name, String Email,String Mobile, String Message) {

            this.Name = Name;
            this.Email = Email;
            this.Mobile = Mobile;
            this.Message = Message;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... , please wait");
            // Not cancelable, so the user cannot dismiss the dialog; only onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String jsonResult = null;


            // These four keys become the request body passed to httpPost along with the message
            // URL.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", Name);
            map.put("email", Email);
            map.put("mobile", Mobile);
            map.put("message", Message);

            try {
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                jsonResult = webAPIHandler.httpPost(URLs.asyncCreateMessage, map);
            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O or JSON failure the exception message is returned in place of a server
                // reply, so onPostExecute shows it as a toast like any other reply that is not
                // "Created".
                return e.getMessage();

            } catch (JSONException e) {
                e.printStackTrace();

                return e.getMessage();
            }

            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The literal comes first so a null result falls to the else branch instead of
            // throwing, and the match ignores case, so "created" also counts.
            if("Created".equalsIgnoreCase(result)){
                Toast.makeText(getContext(),"We will Contact soon...", Toast.LENGTH_SHORT).show();
                ETName.setText("");
                ETEmail.setText("");
                ETMobile.setText("");
                ETMessage.setText("");
            }
            else {
                Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

            }
            // Runs after both branches, so the dialog closes whether the send succeeded or not.
            dialog.dismiss();


             }
    }
}
