/*
 * Shows the signed-in user's profile as editable fields prefilled from the session, and saves
 * changes to the web API. onCreateView fills the fields and starts the state load. When the states
 * arrive, the state spinner is built and preselected, and each state choice resolves StateId and
 * starts a district load. A district choice then fills the zip code and DistrictId. The save
 * button checks the fields in turn, copies them into the Ship fields and runs the update task,
 * which posts them with StateId and DistrictId and, on an OK reply, writes them back to the
 * session. The tasks and spinner listeners share the stateTables, DistrictTables, StateId and
 * DistrictId fields, so a district load depends on StateId being set first.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrofen.friendsmobile.Model.DistrictTable;
import com.belrofen.friendsmobile.Model.StateTable;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment
{

    View view;
    /**
     * Session details, read once each time the view is created. Keys such as name, UserName,
     * UserStateID and UserDistrictID drive the prefilling and preselection, and UserId identifies
     * the user in the update post.
     */
    HashMap<String, String> user;

    EditText name, Mobile, Address, zipcode, Email;
    Spinner statespinner, districtspinner;
    Button orderconfirm;
    /**
     * State labels for the spinner: index 0 holds the placeholder, and state i sits at i + 1.
     */
    String[] spinnerArray;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Copies of the inputs taken when save is pressed; the update task reads these instead of the
     * views.
     */
    String ShipName, ShipMobile, ShipAddress, ShipZipcode, ShipState, ShipDistrict,ShipEmail;


    ArrayList<DistrictTable> DistrictTables = null;
    /**
     * "-1" means no district has been resolved yet. The district spinner listener sets it, and the
     * update sends it as District.
     */
    String DistrictId = "-1";
    ArrayList<StateTable> stateTables = null;
    /**
     * "-1" means no state has been resolved yet. The state listener sets it, the district load
     * puts it in its request path, and the update sends it as State.
     */
    String StateId="-1";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        user = new UserSessionManager(getContext()).getUserDetails();

        statespinner = view.findViewById(R.id.statespinner);
        districtspinner = view.findViewById(R.id.districtspinner);

        name = view.findViewById(R.id.name);
        Mobile = view.findViewById(R.id.Mobile);
        Address = view.findViewById(R.id.Address);
        zipcode = view.findViewById(R.id.zipcode);
        Email = view.findViewById(R.id.Email);
        orderconfirm = view.findViewById(R.id.orderconfirm);

        orderconfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in order and only the first failing one is reported, so each press
                // shows at most one error.
                if (name.getText().length() == 0)
                {
                    name.setError("Please Enter Name");
                    name.setFocusable(true);
                }
                else if (Address.getText().toString().length() == 0)
                {
                    Address.setError("Please Enter Address");
                    Address.setFocusable(true);
                }
                else if (zipcode.getText().toString().length() == 0)
                {
                    zipcode.setError("Please Enter Zipcode");
                    zipcode.setFocusable(true);
                }
                else if (Email.getText().toString().length() == 0)
                {
                    Email.setError("Please Enter Email");
                    Email.setFocusable(true);

                }
                else if (!Email.getText().toString().matches(emailPattern))
                {
                    Email.setError("Please Enter Valid Email");
                    Email.setFocusable(true);
                }
                else if (statespinner.getSelectedItemPosition() <= 0)
                {
                    Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
                }
                else if (districtspinner.getSelectedItemPosition() <= 0)
                {
                    Toast.makeText(getContext(), "Please Select District", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    ShipName = name.getText().toString();
                    ShipMobile = Mobile.getText().toString();
                    ShipAddress = Address.getText().toString();
                    ShipZipcode = zipcode.getText().toString();
                    ShipEmail = Email.getText().toString();
                    ShipState = statespinner.getSelectedItem().toString();
                    ShipDistrict = districtspinner.getSelectedItem().toString();
                    new AsyncUpdateeUser().execute();
                }
            }
        });

        name.setText(user.get("name"));
        Mobile.setText(user.get("UserName"));
        Address.setText(user.get("UserAddress"));
        zipcode.setText(user.get("UserZipCode"));
        Email.setText(user.get("UserEmail"));

        // Runs after the fields are set. The spinners fill only when this task, and the district
        // task it triggers, finish.
        new AsyncLoadStateDetails().execute();

        return view;
    }

    /**
     * Adds the fragment on top in R.id.container rather than replacing, so this one stays
     * underneath. The transaction is put on the back stack before addToStack is checked.
     */
    public void goToFragment(Fragment fragment, boolean addToStack)
    {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
        if (addToStack)
        {
            ft.addToBackStack(null);
        }
        ft.add(R.id.container, fragment).commit();
    }

    protected class AsyncLoadStateDetails extends AsyncTask<Void, JSONObject, ArrayList<StateTable>>
    {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<StateTable> doInBackground(Void... voids)
        {
            // On any failure the exception is only logged and stateTables keeps its earlier value.
            // That value is null on the first run, so onPostExecute then returns without building
            // the spinner.
            try
            {
                String res = new WebAPIHandler(getContext()).GetData("http://store.example/api/slider/GetState");
                JSONParser jsonParser = new JSONParser();
                // Stored in the field, not just returned, because the state spinner listener scans
                // stateTables to map a chosen name back to its code.
                stateTables = jsonParser.parseStateName(res);

            }
            catch (Exception e)
            {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
            }
            return stateTables;
        }

        @Override
        protected void onPostExecute(ArrayList<StateTable> states)
        {
            // nothing to show when the states could not be loaded
            if (states == null)
                return;
            // One extra slot for the placeholder: 3 states give 4 entries, with state 0 at index
            // 1.
            spinnerArray = new String[states.size()+1];
            spinnerArray[0] = "Select State";

            // Matches the session's state id against each state code. pos stays 0, showing the
            // placeholder, when none match, and a later match overwrites an earlier one.
            String state=user.get("UserStateID");
            int pos=0;

            for (int i = 0; i < states.size(); i++)
            {
                if (state.equals(states.get(i).getStatecode()))
                {
                    pos=i+1;
                }
                spinnerArray[i+1] =states.get(i).getStatename();
            }

            final ArrayAdapter<String> adapter =new ArrayAdapter<String>(getContext(), R.layout.spinner_item, spinnerArray)
            {
                @Override
                public boolean isEnabled(int position)
                {
                    if (position == 0)
                    {
                        // Disable the first item from Spinner
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };

            statespinner.setAdapter(adapter);

            statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {

                    // The chosen label is mapped back to a code by name. The placeholder matches
                    // no state, so StateId keeps its previous value.
                    String statecode = statespinner.getSelectedItem().toString();

                    for (int j = 0; j < stateTables.size(); j++)
                    {
                        if (statecode.equals(stateTables.get(j).getStatename()))
                        {
                            StateId = stateTables.get(j).getStatecode();
                            break;
                        }
                    }

                    // Skips the district load while no state code has been resolved ("-1") or the
                    // code is "0".
                    if(!StateId.equals("-1") && !StateId.equals("0"))
                    {
                        new AsyncLoadDistrictDetails().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {}
            });
            // The listener is attached before the selection is set, so the preselected state goes
            // through it like a user choice and loads its districts.
            statespinner.setSelection(pos);

        }
    }

    protected class AsyncLoadDistrictDetails extends AsyncTask<Void, JSONObject, ArrayList<DistrictTable>>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<DistrictTable> doInBackground(Void... voids)
        {
            try
            {
               // StateId is read when the task runs, so the request uses the code set by the
               // latest state selection.
               String res = new WebAPIHandler(getContext()).GetData("http://store.example/api/slider/GetDistrict/" + StateId);
               JSONParser jsonParser = new JSONParser();
               DistrictTables = jsonParser.parseDistrictName(res);

            }
            catch (Exception e)
            {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
            }
            // As with the state load, a failure leaves DistrictTables as it was, null on first
            // use, and onPostExecute then returns early.
            return DistrictTables;
        }

        @Override
        protected void onPostExecute(ArrayList<DistrictTable> districtTables)
        {
            // nothing to show when the districts could not be loaded
            if (districtTables == null)
                return;
            // Local array for district labels, separate from the state field of the same name;
            // district i sits at i + 1, after the placeholder.
            String[] spinnerArray = new String[districtTables.size()+1];
            spinnerArray[0] = "Select District";

            // Compares the session's district id with each district id to find the entry to
            // preselect; pos 0 leaves the placeholder.
            String city=user.get("UserDistrictID");
            int pos=0;

            for (int i = 0; i < districtTables.size(); i++)
            {
                if (city.equals(districtTables.get(i).getDistrictid()))
                {
                    pos=i+1;
                }
                spinnerArray[i+1] =districtTables.get(i).getDistrict();
            }

            final ArrayAdapter<String> adapter =new ArrayAdapter<String>(getContext(), R.layout.spinner_item, spinnerArray)
            {
                @Override
                public boolean isEnabled(int position)
                {
                    if(position == 0)
                    {
                        // Disable the first item from Spinner
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };

            // With an empty list the spinner keeps whatever adapter it had, and setSelection(0)
            // then applies to that adapter.
            if(DistrictTables != null && DistrictTables.size() > 0)
            districtspinner.setAdapter(adapter);
            districtspinner.setSelection(pos);

            // Looks up the chosen district by name. A match overwrites the zip code field with its
            // pin code and sets DistrictId; the placeholder matches nothing, so both stay
            // unchanged.
            districtspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {

                    String districtname = districtspinner.getSelectedItem().toString();

                    for (int j = 0; j < DistrictTables.size(); j++)
                    {
                        if (districtname.equals(DistrictTables.get(j).getDistrict()))
                        {
                            zipcode.setText(DistrictTables.get(j).getPinCode());
                            DistrictId = DistrictTables.get(j).getDistrictid();
                            break;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

        }
    }

    /**
     * Sends the copies taken on save. A non-cancelable progress dialog covers the screen until the
     * reply is handled.
     */
    protected class AsyncUpdateeUser extends AsyncTask<Void, Void, String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ... , please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... aVoid)
        {
            // Posted keys: State carries StateId, City the district label and District the
            // district id.
            HashMap<String, String> map = new HashMap<>();
            map.put("UserId",user.get("UserId"));
            map.put("Name",ShipName);
            map.put("EmailId",ShipEmail);
            map.put("Address",ShipAddress);
            map.put("ZipCode",ShipZipcode);
            map.put("State",StateId);
            map.put("City",ShipDistrict);
            map.put("District",DistrictId);
            String res = "";
            try
            {
                // An IOException or JSONException message becomes the result, so it is shown as
                // the failure toast.
                res = new WebAPIHandler(getContext()).httpPost(URLs.asyncUpdateUser, map);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                res = e.getMessage();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                res = e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // Only a reply of OK, in any letter case, counts as success. The session is then
            // updated so later prefilling uses the saved values.
            if (s.equalsIgnoreCase("OK"))
            {
                Toast.makeText(getContext(),"Successfully Updated",Toast.LENGTH_LONG).show();

                UserSessionManager userSession = new UserSessionManager(getContext());
                userSession.UserUpdate(ShipName,ShipEmail, ShipAddress, ShipZipcode,StateId,DistrictId);

            }
            else
            {
                Toast.makeText(getContext(),s,Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();

        }
    }
}
