/*
 * Collects shipping details for an order, checks them, looks up a delivery charge and opens
 * OrderConfirmFragment with all of it. onCreateView fills the fields from the session and starts
 * AsyncLoadStateDetails. Picking a state in the state spinner starts AsyncLoadDistrictDetails, and
 * picking a district fills zipcode and DistrictId. The confirm button checks the fields in a fixed
 * order, copies them into the Ship fields and starts AsyncGetDeliveryCharge, whose result goes to
 * goToFragment together with SubTotal. stateTables, DistrictTables, StateId and DistrictId are
 * shared between the tasks and the spinner listeners.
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

import org.json.JSONObject;

public class PlaceOrderFragment extends Fragment {

    View view;
    Button orderconfirm;
    Spinner statespinner, districtspinner;
    String[] spinnerArray;
    EditText name, Mobile, Address, zipcode, Email;
    String ShipName, ShipMobile, ShipAddress, ShipZipcode, ShipEmail, ShipState, ShipDistrict;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    /**
     * AsyncLoadDistrictDetails fills this list, and the district listener reads it to map the
     * shown name back to an id and pin code.
     */
    ArrayList<DistrictTable> DistrictTables=null;
    /**
     * "-1" means no district has been matched yet; the district listener overwrites it.
     */
    String DistrictId="-1";

    ArrayList<StateTable> stateTables = null;
    /**
     * Stays "-1" until the state listener matches a name. The district request URL is built from
     * it, and no district load runs while it is "-1" or "0".
     */
    String StateId = "-1";
    int SubTotal;

    HashMap<String , String> user;

    public PlaceOrderFragment() {
    }

    /**
     * When the system recreates the fragment it uses the empty constructor, which leaves SubTotal
     * at 0; that is why it is saved and read back in onCreateView.
     */
    public PlaceOrderFragment(int subTotal) {
        SubTotal = subTotal;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SubTotal", SubTotal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // When the activity is recreated, the subtotal comes back from the saved state.
        if (savedInstanceState != null) {
            SubTotal = savedInstanceState.getInt("SubTotal");
        }

        view = inflater.inflate(R.layout.fragment_place_order, container, false);
        user = new UserSessionManager(getContext()).getUserDetails();
        statespinner = view.findViewById(R.id.statespinner);
        districtspinner = view.findViewById(R.id.districtspinner);

        name = view.findViewById(R.id.name);
        Mobile = view.findViewById(R.id.Mobile);
        Address = view.findViewById(R.id.Address);
        zipcode = view.findViewById(R.id.zipcode);
        Email = view.findViewById(R.id.Email);

        orderconfirm = view.findViewById(R.id.orderconfirm);
        orderconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks stop at the first failure, so each tap shows a single error. Spinner
                // checks come last, after all the text checks.
                if (name.getText().length() == 0) {
                    name.setError("Please Enter Name");
                    name.setFocusable(true);

                } else if (Mobile.getText().toString().length() == 0) {
                    Mobile.setError("Please Enter Mobile");
                    Mobile.setFocusable(true);

                } else if (Address.getText().toString().length() == 0) {
                    Address.setError("Please Enter Address");
                    Address.setFocusable(true);

                } else if (zipcode.getText().toString().length() == 0) {
                    zipcode.setError("Please Enter Zipcode");
                    zipcode.setFocusable(true);
                } else if (Email.getText().toString().length() == 0) {
                    Email.setError("Please Enter Email");
                    Email.setFocusable(true);

                }else if (!Email.getText().toString().matches(emailPattern)) {
                    Email.setError("Please Enter Valid Email");
                    Email.setFocusable(true);
                }else if (statespinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
                }else if (districtspinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getContext(), "Please Select District", Toast.LENGTH_SHORT).show();
                }else {
                    ShipName = name.getText().toString();
                    ShipMobile = Mobile.getText().toString();
                    ShipAddress = Address.getText().toString();
                    ShipZipcode = zipcode.getText().toString();
                    ShipEmail = Email.getText().toString();
                    // The values are captured now because AsyncGetDeliveryCharge reads these
                    // fields later, in onPostExecute.
                    ShipState = statespinner.getSelectedItem().toString();
                    ShipDistrict = districtspinner.getSelectedItem().toString();

                    // The state's display name, not StateId, is passed as the state part of the
                    // charge request.
                    new AsyncGetDeliveryCharge(user.get("UserId"),  statespinner.getSelectedItem().toString()).execute();
                }
            }
        });

        // The form is prefilled from the session; the session's "UserName" value goes into the
        // mobile field.
        name.setText(user.get("name"));
        Mobile.setText(user.get("UserName"));
        Address.setText(user.get("UserAddress"));
        zipcode.setText(user.get("UserZipCode"));
        Email.setText(user.get("UserEmail"));

        new AsyncLoadStateDetails().execute();

        return view;
    }

    /**
     * The new fragment is added on top of R.id.container, so this fragment stays underneath it.
     */
    public void goToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // One back stack entry is always added; with addToBackStack true the same transaction is
        // added a second time.
        ft.addToBackStack(null);
        if(addToBackStack)
            ft.addToBackStack(null);
        ft.add(R.id.container, fragment).commit();
    }

    protected class AsyncLoadStateDetails extends AsyncTask<Void, JSONObject, ArrayList<StateTable>>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<StateTable> doInBackground(Void... voids) {
            try
            {
                String response = new WebAPIHandler(getContext()).GetData("http://api.example/api/slider/GetState");
                // The task assigns the field as well as returning the list, so the state listener
                // later searches the same list.
                stateTables = new JSONParser().parseStateName(response);
            }catch (Exception e)
            {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
            }
            return stateTables;
        }

        @Override
        protected void onPostExecute(ArrayList<StateTable> stateTables) {
            // nothing to show when the states could not be loaded
            if (stateTables == null)
                return;

            // One extra slot holds the placeholder, and state i appears at index i + 1. For
            // example, 3 states give an array of 4 entries.
            spinnerArray = new String[stateTables.size()+1];

            spinnerArray[0] = "Select State";
            int SetIndex = 0;
            String UserStateId = user.get("UserStateID");

            for(int i = 0; i < stateTables.size(); i++) {

                // SetIndex ends at the matching entry for the user's saved state; if nothing
                // matches it stays 0, the placeholder.
                if (UserStateId.equals(stateTables.get(i).getStatecode()))
                    SetIndex = i + 1;
                spinnerArray[i + 1] = stateTables.get(i).getStatename();


            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item, spinnerArray){
                @Override
                public boolean isEnabled(int position) {
                    // Disabling position 0 stops the placeholder from being picked in the
                    // dropdown.
                    if(position == 0)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };

            statespinner.setAdapter(adapter);
            // The selection made by setSelection below, including a preselected saved state, also
            // reaches this listener, which then starts the district load.
            statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {



                    // The shown name is mapped back to its code by a linear search. On the
                    // placeholder no name matches, and StateId keeps its previous value.
                    String StateName = statespinner.getSelectedItem().toString();
                    for(int  r = 0; r< stateTables.size(); r++)
                    {
                        if(StateName.equals(stateTables.get(r).getStatename()))
                        {
                            StateId=stateTables.get(r).getStatecode();
                            break;
                        }
                    }


                    if(StateId.equals("-1") || StateId.equals("0"))
                    {

                    }
                    else
                    {
                        // Each accepted state selection starts a new district load that reads the
                        // StateId just set.
                        new AsyncLoadDistrictDetails().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            statespinner.setSelection(SetIndex);


        }
    }

    protected class  AsyncLoadDistrictDetails extends AsyncTask<Void, JSONObject, ArrayList<DistrictTable>>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<DistrictTable> doInBackground(Void... voids) {
            try
            {

                // StateId is read when this background work runs, not when the task is created.
                String response = new WebAPIHandler(getContext()).GetData("http://api.example/api/slider/GetDistrict/" +StateId);
                // The task assigns the shared field as well, because the district listener and the
                // check below read DistrictTables rather than the parameter.
                DistrictTables = new JSONParser().parseDistrictName(response);
            }catch (Exception e)
            {
                Log.d("AsyncLoadDisDetails", "" + e.getMessage());
            }
            return DistrictTables;
        }

        @Override
        protected void onPostExecute(ArrayList<DistrictTable> districtTables) {
            // nothing to show when the districts could not be loaded
            if (districtTables == null)
                return;

            // This local array hides the spinnerArray field, so the state entries stay untouched.
            String[] spinnerArray = new String[districtTables.size()+1];

            spinnerArray[0] = "Select District";
            String UserDistrictId = user.get("UserDistrictID");
            int SetIndex = 0;
            for(int i = 0; i < districtTables.size(); i++) {

                // SetIndex is chosen the same way as for states, by matching the saved district
                // id; with no match it stays 0.
                if (UserDistrictId.equals(districtTables.get(i).getDistrictid()))
                    SetIndex = i + 1;
                spinnerArray[i + 1] = districtTables.get(i).getDistrict();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item, spinnerArray){
                @Override
                public boolean isEnabled(int position) {
                    if(position == 0)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };
            // The adapter is replaced only when districts came back, so an empty result leaves the
            // spinner showing its previous list.
            if(DistrictTables!= null) {
                if(DistrictTables.size()>0)
                {
                    districtspinner.setAdapter(adapter);
                }
            }

            districtspinner.setSelection(SetIndex);
            districtspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                    // Choosing a district overwrites zipcode with that district's pin code and
                    // records DistrictId. On the placeholder no name matches, and both keep their
                    // values.
                    String SelectedDistrict = districtspinner.getSelectedItem().toString();

                    for(int r = 0; r< DistrictTables.size(); r++)
                    {
                        if(SelectedDistrict.equals(DistrictTables.get(r).getDistrict()))
                        {
                            zipcode.setText(DistrictTables.get(r).getPinCode());
                            DistrictId =DistrictTables.get(r).getDistrictid();
                            break;
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });



        }
    }


   protected class AsyncGetDeliveryCharge extends AsyncTask<Void,Void,String> {

        String UserId,State;
        /**
         * The user id and state name are fixed when the task is built, so later spinner changes do
         * not affect this request.
         */
        AsyncGetDeliveryCharge(String UserId, String State)
        {
            this.UserId=UserId;
            this.State=State;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                String url = URLs.asyncGetDeliveryCharge+UserId+"/"+State;
                // All double quotes are stripped from the body; for example, a body of "40"
                // including its quotes becomes 40.
                return new WebAPIHandler(getContext()).GetData(url).replace("\"","");
            } catch (IOException e)
            {
                Log.d("errr", "" + e.getMessage());
                e.printStackTrace();

            }
            // Null is returned only after an IOException; onPostExecute then does nothing, so no
            // confirmation screen opens.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null) {
                // SubTotal is turned into a string by concatenation (250 becomes "250"), and the
                // stripped charge string is passed last.
                goToFragment(new OrderConfirmFragment(ShipName, ShipMobile, ShipAddress, ShipZipcode, ShipEmail, ShipState, ShipDistrict,""+SubTotal,s), true);
            }
        }
    }

}
