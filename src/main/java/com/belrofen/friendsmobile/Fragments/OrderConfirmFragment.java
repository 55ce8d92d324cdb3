/*
 * Shows the order summary before checkout and places the order, either as cash on delivery or
 * after an online payment through the Cashfree SDK. The shipping details, subtotal and delivery
 * charge arrive as strings, through the constructor or the saved state, and are parsed as integers
 * for every total. On creation a wallet balance is fetched; ticking the wallet box takes off the
 * smaller of that balance and ten percent of the subtotal. Pay Now with cash runs AsyncPlaceOrder
 * at once. Online, it runs AsyncGetToken and starts the SDK payment, and onActivityResult places
 * the order only when the returned status is SUCCESS, passing the reference id and status along.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gocashfree.cashfreesdk.CFPaymentService;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.MyApplication;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class OrderConfirmFragment extends Fragment {

    View view;
    Button Cancel,PayNow;
    /**
     * Shipping fields and the two money amounts are kept as strings; Subtotal and Deliverycharge
     * must parse as whole numbers, since every total below goes through Integer.parseInt.
     */
    String ShipName, ShipMobile, ShipAddress, ShipZipcode, ShipEmail, ShipState, ShipDistrict, Subtotal, Deliverycharge;
    TextView txtTotal, txtDeliveryCharges, txtNetAmount, txt_amount_payable, walletamt, txtWalletBalance;
    RadioButton online_payment, cod_payment;
    /**
     * Session details read in onCreateView; UserId, name and UserEmail are taken from it for the
     * order and the payment.
     */
    HashMap<String, String> user;
    /**
     * Set to "Bank" or "Cash" by the Pay Now click and sent as Paymode; AsyncPlaceOrder reads it
     * again to pick the success message.
     */
    String PaymentMode;
    /**
     * Filled from the payment result in onActivityResult; for cash orders they stay empty and are
     * sent that way as TrnId and TrnStatus.
     */
    String referenceId = "", txMsg = "", txStatus = "";
    RelativeLayout wallet_amount_area;
    CheckBox check_box_wallet;
    /**
     * Balance as returned by AsyncGeWallet with quotes stripped, or "0" when the call fails or the
     * balance is zero; every wallet calculation parses it as an integer.
     */
    String WalletAmount;
    /**
     * Mirrors the wallet check box so the background tasks can decide whether to subtract the
     * wallet share.
     */
    boolean isWalletDeducted;
    CardView layoutWallet;


    /**
     * Empty constructor the framework uses when it recreates the fragment; the order values then
     * come from the saved state.
     */
    public OrderConfirmFragment() {
    }


    /**
     * Carries the order chosen on the previous screen; these values live only in fields, so
     * onSaveInstanceState must write them out.
     */
    public OrderConfirmFragment(String shipName, String shipMobile, String shipAddress, String shipZipcode,
                                String shipEmail, String shipState, String shipDistrict, String subtotal, String deliverycharge) {
        ShipName = shipName;
        ShipMobile = shipMobile;
        ShipAddress = shipAddress;
        ShipZipcode = shipZipcode;
        ShipEmail = shipEmail;
        ShipState = shipState;
        ShipDistrict = shipDistrict;
        Subtotal = subtotal;
        Deliverycharge = deliverycharge;
    }

    /**
     * Stores every constructor value under its own key so onCreateView can restore them after
     * recreation; a key added here must also be read there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ShipName", ShipName);
        outState.putString("ShipMobile", ShipMobile);
        outState.putString("ShipAddress", ShipAddress);
        outState.putString("ShipZipcode", ShipZipcode);
        outState.putString("ShipEmail", ShipEmail);
        outState.putString("ShipState", ShipState);
        outState.putString("ShipDistrict", ShipDistrict);
        outState.putString("Subtotal", Subtotal);
        outState.putString("Deliverycharge", Deliverycharge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the activity is recreated, the order comes back from the saved state.
        if (savedInstanceState != null) {
            ShipName = savedInstanceState.getString("ShipName");
            ShipMobile = savedInstanceState.getString("ShipMobile");
            ShipAddress = savedInstanceState.getString("ShipAddress");
            ShipZipcode = savedInstanceState.getString("ShipZipcode");
            ShipEmail = savedInstanceState.getString("ShipEmail");
            ShipState = savedInstanceState.getString("ShipState");
            ShipDistrict = savedInstanceState.getString("ShipDistrict");
            Subtotal = savedInstanceState.getString("Subtotal");
            Deliverycharge = savedInstanceState.getString("Deliverycharge");
        }
         view = inflater.inflate(R.layout.fragment_order_confirm, container, false);

        UserSessionManager session = new UserSessionManager(getContext());
         user = session.getUserDetails();


        MainActivity.hideSoftKeyboard(getActivity());

        Cancel = view.findViewById(R.id.btnCancel);
        PayNow = view.findViewById(R.id.btnOK);
        txtTotal = view.findViewById(R.id.txtTotal);
        txtDeliveryCharges = view.findViewById(R.id.txtDeliveryCharges);
        txtNetAmount = view.findViewById(R.id.txtNetAmount);
        txt_amount_payable = view.findViewById(R.id.txt_amount_payable);
        online_payment = view.findViewById(R.id.online_payment);
        cod_payment = view.findViewById(R.id.cod_payment);
        walletamt=view.findViewById(R.id.walletamt);
        txtWalletBalance=view.findViewById(R.id.txtWalletBalance);
        layoutWallet = view.findViewById(R.id.wallet_amount_arealayout);
        check_box_wallet=view.findViewById(R.id.check_box_for_deduct_wallet);
        wallet_amount_area=view.findViewById(R.id.wallet_amount_area);
        // Online payment is the default, so the wallet card and the Pay Now label start in their
        // online state.
        online_payment.setChecked(true);

        // Loads the wallet balance in the background; WalletAmount is not set until it finishes,
        // and its result decides whether the wallet card is shown.
        new AsyncGeWallet().execute();

        // Choosing cash hides the wallet card and clears the box, which in turn runs the box
        // listener and restores the full payable amount, so no wallet share is kept for a cash
        // order.
        cod_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cod_payment.isChecked()){
                    PayNow.setText("Order Confirm");
                    layoutWallet.setVisibility(View.GONE);
                    check_box_wallet.setChecked(false);
                }else {
                    PayNow.setText("Pay Now");
                    layoutWallet.setVisibility(View.VISIBLE);
                }
            }
        });


        check_box_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (check_box_wallet.isChecked()) {
                    isWalletDeducted = true;
                    wallet_amount_area.setVisibility(View.VISIBLE);
                    // The wallet may cover at most ten percent of the subtotal, cut to a whole
                    // number; the deduction shown is the smaller of this cap and the balance. For
                    // example, with subtotal 500, delivery 40 and balance 80, the cap 50 is below
                    // 80, so payable is 540 - 50 = 490; with balance 30 it is 540 - 30 = 510.
                    int maxWalletDeduction = (int) (Float.parseFloat(Subtotal) * 10 / 100);
                    if (maxWalletDeduction < Integer.parseInt(WalletAmount)) {
                        txt_amount_payable.setText(getResources().getString(R.string.Rs) + ((Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge))-maxWalletDeduction));
                        txtWalletBalance.setText("-" + getResources().getString(R.string.Rs) + maxWalletDeduction);
                    } else {
                        txt_amount_payable.setText(getResources().getString(R.string.Rs) + ((Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge))-Integer.parseInt(WalletAmount)));
                        txtWalletBalance.setText("-" + getResources().getString(R.string.Rs) + WalletAmount);
                    }

                } else {
                    // Unchecking drops the deduction and shows the full subtotal plus delivery
                    // again.
                    isWalletDeducted = false;
                    wallet_amount_area.setVisibility(View.GONE);
                    txt_amount_payable.setText(getResources().getString(R.string.Rs) + (Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge)));

                }
            }
        });

        txtTotal.setText(getResources().getString(R.string.Rs) + Subtotal);
        txtDeliveryCharges.setText(getResources().getString(R.string.Rs) + Deliverycharge);
        // Net and payable start equal; only the wallet box changes the payable figure.
        txtNetAmount.setText(getResources().getString(R.string.Rs) + (Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge)));
        txt_amount_payable.setText(getResources().getString(R.string.Rs) + (Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge)));


        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFragment(new MainFragment(), true);
            }
        });

        PayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two radio buttons are meant to exclude each other, so one of the two tasks
                // starts per click.
                if (online_payment.isChecked()) {
                    PaymentMode = "Bank";
                    new AsyncGetToken().execute();
                }
                if (cod_payment.isChecked()) {
                    PaymentMode = "Cash";
                    new AsyncPlaceOrder().execute();
                }
            }
        });

        return view;
    }

    /**
     * Adds the fragment on top of R.id.container rather than replacing it, and puts the
     * transaction on the back stack.
     */
    public void goToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.add(R.id.container, fragment)
                .commit();
    }

    /**
     * Sends the order to the server. When the reply is "created", it shows a confirmation and
     * clears the cart count; any other reply, including an exception message, is shown as a toast.
     */
    class AsyncPlaceOrder extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("प्रतीक्षा करें..."); // Setting Message
            pDialog.show(); // Display Progress Dialog
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HashMap<String, Object> param = new HashMap<>();

                // UserId from the session is sent as an integer; a missing or non-numeric id ends
                // in the catch block.
                param.put("Usercode", Integer.parseInt(user.get("UserId")));
                param.put("Paymode", PaymentMode);
                param.put("TrnId", referenceId);
                param.put("TrnStatus", txStatus);
                param.put("ShippingName", ShipName);
                param.put("ShippingAddress", ShipAddress);
                param.put("ShippingMobileNo", ShipMobile);
                param.put("ShippingEmailId", ShipEmail);
                param.put("ShippingCity", ShipDistrict);
                param.put("ShippingZipcode", ShipZipcode);
                param.put("ShippingStats", ShipState);
                param.put("PromoCodeAmount", 0);
                param.put("PromoCodeId",0);
                param.put("OrderThrough", "App");
                param.put("DeliveryFees",Integer.parseInt(Deliverycharge));

                // Repeats the check box rule: the wallet amount sent is the smaller of ten percent
                // of the subtotal and the balance, so it matches what the screen showed.
                if (isWalletDeducted){
                    int maxWalletDeduction = (int) (Float.parseFloat(Subtotal) * 10 / 100);
                    if (maxWalletDeduction < Integer.parseInt(WalletAmount)) {
                        param.put("WalletAmount", maxWalletDeduction);
                    } else {
                        param.put("WalletAmount", WalletAmount);
                    }
            param.put("IsWalletDeduct", true);
                }else {
                    param.put("WalletAmount",0);
                    param.put("IsWalletDeduct", false);

                }

                // The raw server reply string becomes the task result that onPostExecute compares.
                return new WebAPIHandler(getContext()).httpPost(URLs.asyncGenerateOrders, param);
            } catch (Exception ex) {
                Log.d("error", "" + ex.getMessage());
                // The exception message is handed to onPostExecute and ends up in the toast.
                return ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            if ("created".equalsIgnoreCase(s)) {
                // Online orders also show the payment reference id in the dialog.
                if (PaymentMode.equalsIgnoreCase("Bank")){
                    new android.app.AlertDialog.Builder(getContext())
                            .setCancelable(false)
                            .setMessage("Order Placed Successfully\n\nTxn ID:"+referenceId)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    goToFragment(new MainFragment(), true);
                                }
                            }).show();
                }else {
                    new android.app.AlertDialog.Builder(getContext())
                            .setCancelable(false)
                            .setMessage("Order Placed Successfully")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    goToFragment(new MainFragment(), true);
                                }
                            }).show();
                }
                // Resets the global cart count and asks the host activity to refresh its cart
                // display; the context is cast to MainActivity.
                MyApplication.cartitem = 0;
                ((MainActivity) getContext()).updatecart();

            } else Toast.makeText(getContext(), "" + s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the payment SDK's result for CFPaymentService.REQ_CODE and places the order only on
     * a SUCCESS status.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CFPaymentService.REQ_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();

                if(bundle != null) {
                    // These three extras are what AsyncPlaceOrder later sends; other keys are only
                    // logged.
                    referenceId = bundle.getString("referenceId");
                    txMsg = bundle.getString("txMsg");
                    txStatus = bundle.getString("txStatus");
                    for (String key : bundle.keySet()) {
                        if (bundle.getString(key) != null) {
                            Log.d("TAG", key + " : " + bundle.getString(key));
                        }
                    }

                }

                // If the bundle was missing, txStatus keeps its earlier value, which is empty on
                // the first attempt, so the order is not placed and the toast shows that value.
                if(txStatus.equalsIgnoreCase("SUCCESS")) {
                    new AsyncPlaceOrder().execute();
                }
                else Toast.makeText(getContext(), ""+txStatus, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Could not recieve data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the user's wallet balance and shows or hides the wallet card from it.
     */
    class AsyncGeWallet extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... Parms) {
            try {

                WebAPIHandler handler = new WebAPIHandler(getContext());

                WalletAmount = handler.GetData(URLs.AsyncGetWallet + Integer.parseInt(user.get("UserId")));
                // Strips the quotes around the reply so the balance can be parsed as a plain
                // integer.
                WalletAmount = WalletAmount.replaceAll("\"", "");
                Log.d("wallet", WalletAmount);
                return WalletAmount;
            } catch (Exception e) {
                // A failed request counts as an empty wallet, so the card stays hidden.
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A zero balance hides the card, which also keeps the check box out of reach.
            if (s.equals("0")){
                layoutWallet.setVisibility(View.GONE);
                WalletAmount="0";
            }else {

                walletamt.setText(s);
                layoutWallet.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Gets a payment token for the order from the Cashfree API, then starts the SDK payment screen
     * with it; the result returns through onActivityResult.
     */
    public class AsyncGetToken extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        int min = 10000;
        int max = 99999;
        /**
         * Built once per task, so each Pay Now click gets a new order id. It joins the year,
         * Calendar.MONTH (which counts from zero), the day of month and a random number from min
         * to max; nextInt(90000) + 10000 lies in 10000..99999.
         */
        String orderid = Calendar.getInstance().get(Calendar.YEAR) + "" + (Calendar.getInstance().get(Calendar.MONTH)) + "" +
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + Math.abs(new Random().nextInt((max - min) + 1) + min);
        String Token;
        int orderamount;
        /**
         * Set when doInBackground fails, because both the token and the error message come back as
         * the same String result.
         */
        boolean somethingWrong = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {

                // Amount to charge is subtotal plus delivery. When the box is ticked, it is less
                // the smaller of the wallet balance and ten percent of the subtotal; the branches
                // give the same value as the check box listener, including when cap and balance
                // are equal.
                if (isWalletDeducted){
                    int maxWalletDeduction = (int) (Float.parseFloat(Subtotal) * 10 / 100);
                    if (maxWalletDeduction > Integer.parseInt(WalletAmount)) {
                        orderamount= ((Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge))-Integer.parseInt(WalletAmount));
                    } else {
                        orderamount = ((Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge))-maxWalletDeduction);
                    }

                }else {
                    orderamount=  Integer.parseInt(Subtotal) + Integer.parseInt(Deliverycharge);
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("orderId", orderid);
                params.put("orderAmount", orderamount);
                params.put("orderCurrency", "INR");

                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                String response = webAPIHandler.httpPost("https://api.cashfree.com/api/v2/cftoken/order", params);
                // The reply must be JSON with a cftoken field; any other reply throws and is
                // reported through somethingWrong.
                JSONObject jsonObject = new JSONObject(response);
                return jsonObject.getString("cftoken");
            } catch (Exception e) {
                somethingWrong = true;
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // Without a token no payment is started; the reason is shown instead.
            if (somethingWrong) {
                Toast.makeText(getContext(), "" + s, Toast.LENGTH_SHORT).show();
                return;
            }
            Token = s;
            Map<String, String> map = new HashMap<>();
            // Payment details for the SDK; orderId and orderAmount must equal the ones the token
            // was requested for.
            map.put("appId", "YOUR_CASHFREE_APP_ID");
            map.put("orderId", orderid);
            map.put("orderAmount", "" + orderamount);
            map.put("orderCurrency", "INR");
            map.put("customerName", user.get("name"));
            map.put("customerPhone", ShipMobile);
            map.put("customerEmail", user.get("UserEmail"));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Log.d("CFSKDSample", entry.getKey() + " " + entry.getValue());
            }
            // Starts the payment in the production stage with the given colours; the outcome is
            // delivered to onActivityResult.
            CFPaymentService.getCFPaymentServiceInstance()
                    .doPayment(getActivity(), map, Token, "PROD", "#784BD2", "#FFFFFF");

        }
    }
}
