/*
 * Collects a new user's registration details, checks the mobile number with the server, confirms
 * it with a one-time code, then creates and logs in the account. onCreateView binds the form,
 * prefills a referral code from the install referrer or the session, and starts loading states.
 * Choosing a state loads its districts, and choosing a district fills the zip code. The register
 * tap validates fields in order, copies them into the capitalised fields and runs the number
 * check, which shows the OTP layout and sends a code. Verify compares that code, then
 * AsyncCreateUser posts the fields and AsyncLoginUser starts the session.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.Model.DistrictTable;
import com.belrofen.friendsmobile.Model.LoginGetSet;
import com.belrofen.friendsmobile.Model.StateTable;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.Globals;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTasks read and write this fragment's fields directly, so the form values, ids and
 * OTP are shared through these fields rather than passed between tasks.
 */
public class RegistrationFragment extends Fragment {
    View view;
    EditText name, email, mobilenumber, gstnumber, zipcode, address, password, confirmpwd, referralcode,otpText;
    Spinner statespinner, districtspinner;
    Button registerbtn, verify;
    String[] spinnerArraycity,spinnerArray;
    RadioButton customer, dealer;
    UserSessionManager session;
    LinearLayout registerlayout,otplayout;
    String rcode;
    /**
     * Accepts 6 to 24 characters drawn only from letters, digits and @ # $ . ; for example abc123
     * passes, abc12 fails on length and abc 123 fails on the space.
     */
    final String PASSWORD_PATTERN = "[a-zA-Z0-9\\@\\#\\$\\.]{6,24}";
    /**
     * Set by AsyncSendOTP and compared with the typed code on verify; it stays 0 until a code has
     * been generated.
     */
    int registeredOtp=0;

    /**
     * Snapshot of the validated form taken in the register click; the number check, OTP, create
     * and login tasks read these instead of the views.
     */
    String Name, Email, Mobile, UserType, GSTNumber, Address, ZipCode, District, Password, ReferralCode;
    String emailPattern="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    /**
     * Matches exactly 15 characters: 2 digits, 5 letters, 4 digits, 1 letter, 1 letter or non-zero
     * digit, an uppercase Z and 1 letter or digit; 22ABCDE1234F1Z5 splits as 22/ABCDE/1234/F/1/Z/5
     * and matches.
     */
    String GSTPattern="[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9A-Za-z]{1}[Z]{1}[0-9a-zA-Z]{1}";
    JSONArray statearr, cityarr;
    /**
     * Districts of the selected state, replaced by each district load and used both for zip code
     * autofill and to map the chosen district name to its id.
     */
    ArrayList<DistrictTable> DistrictTables = null;
    /**
     * Id sent as District on registration; stays -1 until the register click finds the selected
     * name in DistrictTables.
     */
    String DistrictId = "-1";
    /**
     * States from the state load; the state spinner listener maps its selected name to StateId
     * through this list.
     */
    ArrayList<StateTable> stateTables = null;
    /**
     * Stays -1 until a state name is matched; the state listener only loads districts when this is
     * neither -1 nor 0.
     */
    String StateId = "-1";



    /**
     * Built and connected in onCreateView; the connection is closed inside the setup callback
     * after the referrer is read or when the response was not OK.
     */
    InstallReferrerClient installReferrerClient;
    ReferrerDetails referrerDetails;

    public RegistrationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_registration, container, false);
        session = new UserSessionManager(getContext());
        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        mobilenumber = view.findViewById(R.id.mobilenumber);
        gstnumber = view.findViewById(R.id.gstnumber);
        zipcode = view.findViewById(R.id.zipcode);
        address = view.findViewById(R.id.address);
        password = view.findViewById(R.id.password);
        confirmpwd = view.findViewById(R.id.confirmpwd);
        statespinner = view.findViewById(R.id.statespinner);
        districtspinner = view.findViewById(R.id.districtspinner);
        customer = view.findViewById(R.id.customer);
        dealer = view.findViewById(R.id.dealer);
        registerbtn = view.findViewById(R.id.registerbtn);
        registerlayout = view.findViewById(R.id.registerlayout);
        otplayout = view.findViewById(R.id.otplayout);
        referralcode = view.findViewById(R.id.referralcode);
        verify = view.findViewById(R.id.verifybutton);
        otpText = view.findViewById(R.id.otpET);

        // The referrer is read asynchronously, so the callback can run after onCreateView returns;
        // the stored-code check below can fill the field before it.
        installReferrerClient = InstallReferrerClient.newBuilder(getContext()).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only the OK response is handled; any other response code goes straight to
                // closing the connection.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            referrerDetails = installReferrerClient.getInstallReferrer();

                            // Info needed to track app installs
                            String referrerUrl = referrerDetails.getInstallReferrer();
                            long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
                            long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();

                            UserSessionManager userSessionManager = new UserSessionManager(getContext());
                            // The raw referrer string is saved whatever it contains, so a later
                            // creation of this fragment can pick it up through GetRefCode below.
                            userSessionManager.insertRefCode(referrerUrl);
                            // Only a referrer containing frim is treated as a referral code; the
                            // field is then filled and made non-editable so the user cannot change
                            // it.
                            if (referrerUrl.contains("frim")) {
                                referralcode.setText(referrerUrl);
                                referralcode.setFocusable(false);
                                referralcode.setFocusableInTouchMode(false);
                                referralcode.setClickable(false);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        break;
                }
                // Ending the connection here means each fragment creation does a single referrer
                // read.
                installReferrerClient.endConnection();

            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
        // Applies a code saved by an earlier referrer read, giving the same locked field even when
        // the async callback has not run yet.
        rcode = new UserSessionManager(getContext()).GetRefCode();
        if (rcode.contains("frim")) {
            referralcode.setText(rcode);
            referralcode.setFocusable(false);
            referralcode.setFocusableInTouchMode(false);
            referralcode.setClickable(false);
        }
        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and only the first failing one is reported, each
                // marking its field and showing a toast; no request is made until every check
                // passes.
                if (name.getText().toString().length() == 0) {
                    name.setFocusable(true);
                    name.setError("Please Enter Name");
                    Toast.makeText(getContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (email.getText().toString().length() == 0) {
                    email.setFocusable(true);
                    email.setError("Please Enter Email");
                    Toast.makeText(getContext(), "Please Enter Email", Toast.LENGTH_SHORT).show();
                }
                else if (!email.getText().toString().matches(emailPattern)) {
                    email.setError("Please Enter Valid Email");
                    email.setFocusable(true);
                    Toast.makeText(getContext(), "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                }
                else if (mobilenumber.getText().toString().length() == 0) {
                    mobilenumber.setFocusable(true);
                    mobilenumber.setError("Please Enter Mobile Number");
                    Toast.makeText(getContext(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else if (mobilenumber.getText().toString().contains("+")) {
                    mobilenumber.setFocusable(true);
                    mobilenumber.setError("Please Don't Use + or country code");
                    Toast.makeText(getContext(), "Please Don't Use + or country code", Toast.LENGTH_SHORT).show();
                }
                // GST number is optional, but must be valid when given
                else  if (gstnumber.getText().toString().length() > 0 && !gstnumber.getText().toString().matches(GSTPattern))   {
                    gstnumber.setError("Please Enter Valid GST No");
                    gstnumber.setFocusable(true);
                    Toast.makeText(getContext(), "Please Enter GST No", Toast.LENGTH_SHORT).show();
                }
                else if (address.getText().toString().length() == 0) {
                    address.setFocusable(true);
                    address.setError("Please Enter Address");
                    Toast.makeText(getContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (statespinner.getSelectedItemPosition() <= 0) {
                    statespinner.setFocusable(true);
                    Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
                } else if (districtspinner.getSelectedItemPosition() <= 0) {
                    districtspinner.setFocusable(true);
                    Toast.makeText(getContext(), "Please Select District", Toast.LENGTH_SHORT).show();
                } else if (zipcode.getText().toString().length() == 0) {
                    zipcode.setFocusable(true);
                    zipcode.setError("Please Enter Zipcode");
                    Toast.makeText(getContext(), "Please Enter Zipcode", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().length() == 0) {
                    password.setFocusable(true);
                    password.setError("Please Enter Password");
                    Toast.makeText(getContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                }
                else if (!password.getText().toString().matches(PASSWORD_PATTERN)) {
                    password.setFocusable(true);
                    password.setError("Password contain only alphanumeric and special character like (@#$.)");
                    Toast.makeText(getContext(), "Password contain only alphanumeric and special character like (@#$.)", Toast.LENGTH_SHORT).show();
                }

                else if (!confirmpwd.getText().toString().equals(password.getText().toString())) {
                    confirmpwd.setFocusable(true);
                    confirmpwd.setError("Password does not match");
                    Toast.makeText(getContext(), "Password does not match", Toast.LENGTH_SHORT).show();
                }
                else {
                    Name = name.getText().toString();
                    Email = email.getText().toString();
                    Mobile = mobilenumber.getText().toString();
                    Password = password.getText().toString();
                    // A checked customer button maps to 1; dealer, or neither button checked, maps
                    // to 2.
                    UserType = customer.isChecked() ? "1" : "2";
                    GSTNumber = gstnumber.getText().toString();
                    Address = address.getText().toString();
                    ZipCode = zipcode.getText().toString();
                    // District keeps the display name, sent as City, while DistrictId below
                    // becomes the id sent as District.
                    District = districtspinner.getSelectedItem().toString();
                    ReferralCode = referralcode.getText().toString();
                    // Reaching here means the district position is above 0, which needs an
                    // adapter, and AsyncLoadDistrictDetails only sets one when DistrictTables has
                    // entries. The loop has no break, so with duplicate names the last match wins.
                    for (int i = 0; i < DistrictTables.size(); i++) {
                        if (districtspinner.getSelectedItem().toString().equals(DistrictTables.get(i).getDistrict())) {
                            DistrictId = DistrictTables.get(i).getDistrictid();
                        }
                    }

                    // The keyboard is hidden before the number check's progress dialog appears.
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    // Registration continues in AsyncNumberAlreadyExist, which decides whether the
                    // OTP step is shown.
                    new AsyncNumberAlreadyExist().execute();
                }

                // Verify gets its listener only inside this click, so before the first register
                // tap it does nothing, and each later tap replaces the listener.
                verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The trimmed input must equal the decimal text of registeredOtp, so a
                        // padded 123456 matches 123456; before any code is generated the
                        // comparison is against 0.
                        if(otpText.getText().toString().trim().equalsIgnoreCase(String.valueOf(registeredOtp))) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                            new AsyncCreateUser().execute();
                        }
                         else {
                            Toast.makeText(getContext(), "Wrong Otp! Enter Correct OTP.", Toast.LENGTH_LONG).show();
                         }
                    }
                });
            }
        });


        // States load once per view creation; the spinner's item listener below then drives
        // district loading.
        new AsyncLoadStateDetails().execute();

        statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // When the hint is selected no state name matches, so StateId keeps its previous
                // value.
                String state = statespinner.getSelectedItem().toString();
                for (int s=0; s<stateTables.size(); s++) {
                    if (state.equals(stateTables.get(s).getStatename())){
                        StateId = stateTables.get(s).getStatecode();
                        break;
                    }
                }
                // -1 and 0 both mean no usable state, so no district request is made for them.
                if (!StateId.equals("-1") && !StateId.equals("0")) {
                    new AsyncLoadDistrictDetails().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Adds the fragment into R.id.container on top of the current one and commits; used after a
     * successful login to open MainFragment.
     */
    public void goToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.add(R.id.container, fragment).commit();
    }





    /**
     * Fetches districts for the current StateId, fills the district spinner with a leading hint
     * and sets up zip code autofill.
     */
    protected class AsyncLoadDistrictDetails extends AsyncTask<Void, JSONObject, ArrayList<DistrictTable>>  {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<DistrictTable> doInBackground(Void... voids) {
            try {
                // StateId is read when the task runs, so the request uses whichever state was
                // matched at that moment.
                String url = "http://shop.example/api/slider/GetDistrict/" + StateId;
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                String jsonobj = webAPIHandler.GetData(url);
                JSONParser jsonParser = new JSONParser();
                // Writes the shared field from the background thread; if an exception is thrown
                // first, the field keeps its previous list and that list is returned.
                DistrictTables = jsonParser.parseDistrictName(jsonobj);
            } catch (Exception e) {
            Log.d("AsyncLoadDisDetails", "" + e.getMessage());
            }
            return DistrictTables;
        }

        @Override
        protected void onPostExecute(ArrayList<DistrictTable> tables) {
            // nothing to show when the districts could not be loaded
            if (tables == null) {
                dialog.dismiss();
                return;
            }
            // One slot more than the districts so index 0 holds the hint; 3 districts give an
            // array of 4.
            String[] spinnerArray = new String[tables.size() + 1];
            spinnerArray[0] = "Select District";
            for (int i = 0; i < tables.size(); i++) {
                spinnerArray[i + 1] = tables.get(i).getDistrict();
            }

            // Disabling position 0 keeps the hint unselectable in the dropdown, which the register
            // check on position 0 relies on.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, spinnerArray) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            adapter.setDropDownViewResource(R.layout.spinner_item);
            // The adapter is only set when the shared list has entries, which the register click
            // depends on when it looks up DistrictId.
            if (DistrictTables != null && DistrictTables.size() > 0)
                districtspinner.setAdapter(adapter);


            dialog.dismiss();

            // Selecting a district copies its pin code into the zip code field; the hint matches
            // no district and leaves the field unchanged.
            districtspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < DistrictTables.size(); i++) {
                        if (districtspinner.getSelectedItem().toString().equals(DistrictTables.get(i).getDistrict())) {
                            zipcode.setText(DistrictTables.get(i).getPinCode());
                            break;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Fetches all states and fills the state spinner with a leading hint; the state listener in
     * onCreateView then maps selections through stateTables.
     */
    protected class AsyncLoadStateDetails extends AsyncTask<Void, JSONObject, ArrayList<StateTable>>  {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<StateTable> doInBackground(Void... voids) {
            try {
                String url = "http://shop.example/api/slider/GetState";
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                String jsonobj = webAPIHandler.GetData(url);
                JSONParser jsonParser = new JSONParser();
                // Same shared-field write as the district load: on an exception before this
                // assignment, the previous stateTables value is returned.
                stateTables = jsonParser.parseStateName(jsonobj);
            } catch (Exception e) {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
            }
            return stateTables;
        }

        @Override
        protected void onPostExecute(ArrayList<StateTable> tables) {
            // nothing to show when the states could not be loaded
            if (tables == null) {
                dialog.dismiss();
                return;
            }
            // Index 0 holds the hint, so n states give an array of n + 1 entries.
            spinnerArray = new String[tables.size() + 1];
            spinnerArray[0] = "Select State";
            for (int i = 0; i < tables.size(); i++) {
                spinnerArray[i + 1] = tables.get(i).getStatename();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, spinnerArray) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            adapter.setDropDownViewResource(R.layout.spinner_item);
            // Setting the adapter can trigger the state listener, which iterates stateTables; the
            // null check above guarantees it is set by then, since tables is that same list.
            statespinner.setAdapter(adapter);
            dialog.dismiss();
        }
    }

    /**
     * Logs in with the given mobile number and password and, on a non-empty result, stores the
     * first entry in the session and opens MainFragment.
     */
    protected class AsyncLoginUser extends AsyncTask<Void, Void, ArrayList<LoginGetSet>> {
        String Username;
        String Password;
        ProgressDialog dialog;

        public AsyncLoginUser(String username, String password) {
            this.Username = username;
            this.Password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... , please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<LoginGetSet> doInBackground(Void... voids) {
            try {
                // Both values are percent-encoded as path segments, so a password like ab@12 is
                // sent as ab%4012 and a slash could not split the path.
                String url = URLs.asyncLogin + Uri.encode(Username) + "/" + Uri.encode(Password);
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                String obj = webAPIHandler.GetData(url);
                JSONParser jsonParser = new JSONParser();
                return jsonParser.parseLogin(obj);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<LoginGetSet> s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // A null result from a failed request and an empty list are both reported as wrong
            // credentials.
            if (s == null || s.size() == 0) {
                Toast.makeText(getContext(), "Please Check Your Credentials", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Welcome  " + s.get(0).getName(), Toast.LENGTH_LONG).show();
                // The session is written before MainActivity refreshes its login state and header,
                // and both calls cast the host activity to MainActivity.
                session.createUserLoginSession(s.get(0).getName(), s.get(0).getMobile(), s.get(0).getUsertype(), s.get(0).getUserId(), s.get(0).getStateId(), s.get(0).getDistrictId(), s.get(0).getAddress(), s.get(0).getZipCode(), s.get(0).getEmail(),s.get(0).getRcode());
                ((MainActivity) getActivity()).changelogin();
                ((MainActivity) getActivity()).navheadertitle(s.get(0).getName(),s.get(0).getRcode());
                // Opening MainFragment ends the registration flow.
                RegistrationFragment.this.goToFragment(new MainFragment(), true);
            }
        }
    }

    /**
     * Posts the captured form fields to create the account and, when the server answers OK, logs
     * the new user in with the same mobile number and password.
     */
    protected class AsyncCreateUser extends AsyncTask<Void, Void, String> {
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
        protected String doInBackground(Void... voids) {
            // Keys are the names the create endpoint receives; State carries StateId, City the
            // district name and District its id.
            HashMap<String, Object> requestparams = new HashMap<>();
            requestparams.put("Name", Name);
            requestparams.put("EmailId", Email);
            requestparams.put("MobileNumber", Mobile);
            requestparams.put("gst", GSTNumber);
            requestparams.put("Address", Address);
            requestparams.put("ZipCode", ZipCode);
            requestparams.put("State", StateId);
            requestparams.put("City", District);
            requestparams.put("District", DistrictId);
            requestparams.put("password", Password);
            requestparams.put("Groupid", UserType);
            requestparams.put("rcode", ReferralCode);


            try {
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                // Returns the server response text, or on failure the exception message, which
                // onPostExecute then shows as a toast.
                return webAPIHandler.httpPost(URLs.asyncCreateNewUser, requestparams);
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
            // OK is matched ignoring case; any other text, including an exception message, is
            // shown to the user.
            if (s.equalsIgnoreCase("OK")) {
                // Dealers (type 2) are told to wait for a confirmation notification and customers
                // (type 1) that registration succeeded; both then attempt login.
                if (UserType.equals("2")) {
                    Toast.makeText(getContext(), "You will soon recieve a Confirmation Notification from PhoneMart", Toast.LENGTH_LONG).show();
                } else if (UserType.equals("1")) {
                    Toast.makeText(getContext(), "Successfully registered", Toast.LENGTH_LONG).show();
                }
                new AsyncLoginUser(Mobile, Password).execute();
            } else {
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
            // Dismissed after the login task is started, which shows its own dialog.
            dialog.dismiss();
        }
    }

    /**
     * Generates the one-time code and asks the server to send it by SMS to Mobile; it shows no
     * dialog because the OTP layout is already visible.
     */
    protected class AsyncSendOTP extends AsyncTask<Void,Void,Void> {

        boolean somethingWrong=false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SecureRandom random= new SecureRandom();
            // nextInt(90000) returns 0 to 89999, so the code always has six digits, ranging from
            // 100000 to 189999.
            registeredOtp = 100000 + random.nextInt(90000);
            // The code is stored before the request, so verify can still match it when sending
            // fails.
            try {

                HashMap<String, Object> requestparams = new HashMap<>();
                requestparams.put("MobileNo",Mobile);
                requestparams.put("Message","Your Phone Mart Registration OTP is " + registeredOtp);
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                // The response is ignored; only an exception marks the send as failed.
                webAPIHandler.httpPost(URLs.asyncSendOtp, requestparams);
            } catch (Exception e) {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
                somethingWrong=true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void s) {
            // A failed send keeps the OTP layout on screen and only tells the user to enter the
            // code by hand.
            if (somethingWrong) {
                Toast.makeText(getContext(), "Enter OTP Manually", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server whether Mobile is already registered and, if not, swaps the form for the OTP
     * layout and sends a code.
     */
    protected class AsyncNumberAlreadyExist extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... strings) {
            String url;
            try {
                url = URLs.asyncNumberAlreadyExist + Mobile;
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                String numberExist = webAPIHandler.GetData(url);
                // Double quotes are stripped so that a JSON string reply such as "1" compares as
                // 1.
                return numberExist.replace("\"", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Null comes from the caught IOException and is reported with the shared database
            // error text.
            if (s == null) {
                Toast.makeText(getContext(), Globals.getInstance().DatabaseError, Toast.LENGTH_LONG).show();
            } else if (s.equals("1")) {
                mobilenumber.setError("Mobile Number Already Exist");
                Toast.makeText(getContext(), "Mobile No. Already Exist", Toast.LENGTH_LONG).show();
            } else {
                // The form is hidden and the OTP layout shown before the send task starts, so the
                // verify button is reachable while the code is still on its way.
                registerlayout.setVisibility(View.GONE);
                otplayout.setVisibility(View.VISIBLE);
                new AsyncSendOTP().execute();
            }
        }
    }
}
