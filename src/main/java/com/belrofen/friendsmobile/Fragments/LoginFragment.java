/*
 * Runs the account screen: login form, logged-in panel and forgot-password form, with the shown
 * panel depending on UserSessionManager state. Login sends the credentials to a web API. On
 * success it stores the session, updates MainActivity's header, uploads any locally stored cart
 * rows, fetches the server cart for the badge count and opens MainFragment. Logout clears the
 * session and the local SQLite cart. The host must implement MyInterface, which onAttach checks,
 * and is also cast to MainActivity. The options menu is captured in onPrepareOptionsMenu and
 * reused by the logout handler.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Model.LoginGetSet;
import com.belrofen.friendsmobile.MyApplication;
import com.belrofen.friendsmobile.MyInterface;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.SQLiteHelper;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class LoginFragment extends Fragment {

    /**
     * Host callback set in onAttach; used to lock the navigation drawer whenever no user is logged
     * in.
     */
    private MyInterface myInterface;
    InstallReferrerClient installReferrerClient;
    ReferrerDetails referrerDetails;
    /**
     * Local cart rows read right after a login; AsyncUploadCart reads this field rather than
     * taking its own copy.
     */
    ArrayList<CartListGetSet> arrayList;
    UserSessionManager session;
    HashMap<String, String> user;
    LinearLayout layoutlogin,layoutlogout,layoutforgotpass;
    Button login, register, logout, fpass;
    TextView tuser,txtforgotpassword,back;
    EditText et_user_id, et_password;
    /**
     * arrpid, arrpqty, arrSize and arrColor hold the comma-joined cart columns built by
     * AsyncUploadCart.
     */
    String Name, UserType, Mobile,arrpid,arrpqty,arrSize,arrColor;
    View view;
    /**
     * Captured in onPrepareOptionsMenu. The logout handler uses it directly, so the menu must have
     * been prepared before logout is tapped.
     */
    Menu menu;

    /**
     * Fails fast with a ClassCastException naming the activity if it does not implement
     * MyInterface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            myInterface = (MyInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MyInterface");
        }
    }


    @Override
    public void onPrepareOptionsMenu( Menu menu) {


        this.menu = menu;
        // Only the logged-out case changes the menu: the first two items are hidden. For a
        // logged-in user their visibility is left as it is.
        if (!session.isUserLoggedIn()) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
    }



    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_login, container, false);
        // Needed for this fragment's onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);
        // session must exist before onPrepareOptionsMenu runs, because that method queries it.
        session = new UserSessionManager(getContext());


        layoutlogin=view.findViewById(R.id.layoutMain);
        layoutlogout=view.findViewById(R.id.layoutSub);
        layoutforgotpass=view.findViewById(R.id.layoutforgotpass);
        et_user_id=view.findViewById(R.id.et_user_id);
        et_password=view.findViewById(R.id.et_password);
        tuser=view.findViewById(R.id.tuser);
        txtforgotpassword=view.findViewById(R.id.txtforgotpassword);
        fpass=view.findViewById(R.id.fpass);
        back=view.findViewById(R.id.back);
        // A logged-in user sees the logout panel with the stored name; otherwise the login form
        // shows and the drawer is locked.
        if (session.isUserLoggedIn()){
            layoutlogin.setVisibility(View.GONE);
            layoutlogout.setVisibility(View.VISIBLE);
            user = session.getUserDetails();
            tuser.setText(user.get("name"));

        }else{
            myInterface.lockDrawer();
            layoutlogin.setVisibility(View.VISIBLE);
            layoutlogout.setVisibility(View.GONE);
        }
        register=view.findViewById(R.id.register);
        login=view.findViewById(R.id.btnlogin);
        logout=view.findViewById(R.id.btnlogout);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFragment(new RegistrationFragment(), true);
            }
        });
        fpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request so the progress dialog and toast are
                // not covered.
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                new AsyncForgotPassword().execute();
            }
        });
        txtforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only the forgot-password form; back restores the login form.
                layoutlogin.setVisibility(View.GONE);
                layoutlogout.setVisibility(View.GONE);
                layoutforgotpass.setVisibility(View.VISIBLE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutlogin.setVisibility(View.VISIBLE);
                layoutlogout.setVisibility(View.GONE);
                layoutforgotpass.setVisibility(View.GONE);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout steps: hide the two menu items, clear the session and lock the drawer,
                // show the login form, reset MainActivity's header, and delete the local cart.
                // updatecart comes last so the badge reflects the emptied cart.
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                session.logoutUser();
                myInterface.lockDrawer();
                layoutlogin.setVisibility(View.VISIBLE);
                layoutlogout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).changelogin();
                ((MainActivity) getActivity()).navheadertitle("", "");
                SQLiteHelper sqLiteHelper = new SQLiteHelper(getContext());
                sqLiteHelper.deleteCart();
                ((MainActivity) getContext()).updatecart();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile field is checked first and the password only when the mobile is
                // filled, so one error shows at a time. Any non-empty text is accepted.
                if (et_user_id.getText().toString().length() == 0) {
                    et_user_id.setFocusable(true);
                    et_user_id.setError("Please Enter Mobile No.");
                } else if (et_password.getText().toString().length() == 0) {
                    et_password.setFocusable(true);
                    et_password.setError("Please Enter Password");
                } else {
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    new AsyncLoginUser(et_user_id.getText().toString(), et_password.getText().toString()).execute();
                }

            }
        });

        return view;

    }

    /**
     * The new fragment is added over the current one in R.id.container instead of replacing it.
     */
    public void goToFragment(Fragment fragment, boolean Addstack){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.addToBackStack(null);
        if (Addstack){
            transaction.addToBackStack(null);
        }

        transaction.add(R.id.container,fragment).commit();
    }




    protected class AsyncLoginUser extends AsyncTask<Void, Void, ArrayList<LoginGetSet>> {
        String Username, Password;

        public AsyncLoginUser(String username, String password) {
            Username = username;
            Password = password;
        }
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks input until onPostExecute dismisses it, on both the
            // success and failure paths.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... , please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<LoginGetSet> doInBackground(Void... voids) {

            try {

                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                // Username and password are URL-encoded path segments, so a "/" inside either
                // becomes "%2F" and does not split the path.
                String json = webAPIHandler.GetData(URLs.asyncLogin + Uri.encode(Username) + "/" + Uri.encode(Password));
                JSONParser jsonParser = new JSONParser();
                return jsonParser.parseLogin(json);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<LoginGetSet> loginGetSetArrayList) {
            super.onPostExecute(loginGetSetArrayList);

            if (loginGetSetArrayList == null || loginGetSetArrayList.size() == 0) {
                Toast.makeText(getContext(), "Please Check Your Credentials", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Welcome Back "+loginGetSetArrayList.get(0).getName(), Toast.LENGTH_LONG).show();
                // Only the first returned record is used to build the session.
                session.createUserLoginSession(loginGetSetArrayList.get(0).getName(), loginGetSetArrayList.get(0).getMobile(), loginGetSetArrayList.get(0).getUsertype(), loginGetSetArrayList.get(0).getUserId(), loginGetSetArrayList.get(0).getStateId(), loginGetSetArrayList.get(0).getDistrictId(), loginGetSetArrayList.get(0).getAddress(), loginGetSetArrayList.get(0).getZipCode(), loginGetSetArrayList.get(0).getEmail(), loginGetSetArrayList.get(0).getRcode());
                ((MainActivity)getActivity()).changelogin();
                ((MainActivity)getActivity()).navheadertitle(loginGetSetArrayList.get(0).getName(),loginGetSetArrayList.get(0).getRcode() );
                SQLiteHelper sqLiteHelper=new SQLiteHelper(getContext());
                // The field is filled before AsyncUploadCart starts, because that task reads it in
                // the background.
                arrayList = sqLiteHelper.getCartData();
                if (arrayList.size() > 0) {
                    // The upload runs only when there are local rows. With execute(), AsyncTask
                    // runs tasks one at a time on its serial executor, so the cart fetch below
                    // starts after the upload's background work finishes.
                    new AsyncUploadCart(loginGetSetArrayList.get(0).getUserId()).execute();
                }
                new AsyncGetCart(loginGetSetArrayList.get(0).getUserId()).execute();
                goToFragment(new MainFragment(), true);
            }

            dialog.dismiss();
        }
    }


    protected class AsyncForgotPassword extends AsyncTask<Void, Void, Void> {
      /**
       * Set in the background thread and read in onPostExecute to choose the message.
       */
      boolean somethingWrong=false;

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... , please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The username comes from the stored session under the key "UserName", not from
                // the form fields.
                UserSessionManager session = new UserSessionManager(getContext());
                user = session.getUserDetails();
                String username = user.get("UserName");

                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("Username", username);

                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                webAPIHandler.httpPost(URLs.asyncForgotPassword, data);
                somethingWrong=false;


            } catch (Exception e) {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
                // Any exception, network or otherwise, is reported as a mobile-number problem.
                somethingWrong=true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            if (somethingWrong){
                Toast.makeText(getContext(), "Please Check Your Mobile Number", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getContext(), "Password Send to Your E-Mail ID", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Sends the local cart rows to the server for the given user and toasts the reply.
     */
    protected class AsyncUploadCart extends AsyncTask<Void, Void, String> {
        String UserId;

        public AsyncUploadCart(String userId) {
            UserId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {

            // Join the cart rows into comma-separated lists for the upload
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == 0) {
                    arrpid = "" + arrayList.get(i).getProductid();
                    arrpqty = arrayList.get(i).getQty();
                    arrSize=arrayList.get(i).getSizeid();
                    arrColor=arrayList.get(i).getColorid();
                } else {
                    arrpid += "," + arrayList.get(i).getProductid();
                    arrpqty += "," + arrayList.get(i).getQty();
                    arrSize += "," + arrayList.get(i).getSizeid();
                    arrColor += "," + arrayList.get(i).getColorid();
                }
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("pid", arrpid);
            data.put("pqty", arrpqty);
            data.put("Size",arrSize);
            data.put("Color",arrColor);
            data.put("UserId", this.UserId);

            try {
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                // Returns the server's response text, or the exception message on failure; either
                // one is shown as the toast.
                return webAPIHandler.httpPost(URLs.asyncInsertCart, data);
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                return e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the user's server-side cart only to update the global item count and the badge.
     */
    protected class AsyncGetCart extends AsyncTask<Void, Void, ArrayList<CartListGetSet>> {
         String UserId;
        public AsyncGetCart(String user) {
            UserId=user;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<CartListGetSet> doInBackground(Void... voids) {
            try {

                WebAPIHandler webAPIHandler=new WebAPIHandler(getContext());
                // The user id is appended directly to the cart URL.
                String json=webAPIHandler.GetData(URLs.asyncGetCart+UserId);
                JSONParser jsonParser=new JSONParser();
                return jsonParser.parseCart(json);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<CartListGetSet> cartListGetSets) {
            super.onPostExecute(cartListGetSets);
           // A failed fetch (null) sets the count to 0; otherwise the count is the number of
           // returned rows. updatecart then redraws the badge from MyApplication.cartitem.
           if (cartListGetSets==null) {
               MyApplication.cartitem = 0;
           }else{
               MyApplication.cartitem = cartListGetSets.size();
           }
            ((MainActivity) getContext()).updatecart();
        }
    }

}
