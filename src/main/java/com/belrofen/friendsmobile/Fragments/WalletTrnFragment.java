/*
 * Shows the user's wallet balance and transaction history. onCreateView sets up the list and
 * session, then setDataToAdapters either starts the loading task or, with no connection, shows a
 * Retry dialog that checks again. In the background, the task fetches the balance text and a JSON
 * array of transactions for the session's UserName. onPostExecute then shows the balance as a
 * whole number and either the transaction list or a no-transactions message. The background and UI
 * steps share walletAmountText, walletTransactionTables and the somethingwentwrong flag.
 */
package com.belrofen.friendsmobile.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrofen.friendsmobile.Adapter.WalletTransactionAdapter;
import com.belrofen.friendsmobile.Model.WalletTransactionTable;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.Globals;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTrnFragment extends Fragment {
    View view;
    TextView wallet_amount;
    public static int notificationCountCart = 0;
    Globals g = Globals.getInstance();
    WebAPIHandler webAPIHandler;
    UserSessionManager session;
    HashMap<String, String> user;
    /**
     * Set by the background step on any exception, and cleared again in onPostExecute after the
     * dialog is closed.
     */
    boolean somethingwentwrong = false;
    String walletAmountText;
    static String District;
    ArrayList<WalletTransactionTable> walletTransactionTables;
    RecyclerView wallet_transaction_recycler;
    TextView no_transaction_yet;

    public WalletTrnFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet_trn, container, false);
        wallet_amount=view.findViewById(R.id.wallet_amount);
        no_transaction_yet=view.findViewById(R.id.no_transaction_yet);
        wallet_transaction_recycler=view.findViewById(R.id.wallet_transaction_recycler);

        // A staggered grid with one vertical span lays the rows out as a plain list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        wallet_transaction_recycler.setLayoutManager(layoutManager);

        webAPIHandler = new WebAPIHandler(getContext());
        session = new UserSessionManager(getContext());
        user = session.getUserDetails();

        setDataToAdapters();
        return view;
    }

    /**
     * Retry calls this method again, so the connection is checked again and a fresh dialog appears
     * for as long as there is none.
     */
    private void setDataToAdapters() {
        if (g.checkNetworkConnection(getContext())) {
            new AsyncGetWalletAndTransactions().execute();
        } else {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
            alertbox.setMessage(" No Internet Available!");
            alertbox.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    setDataToAdapters();
                }
            });


            AlertDialog alert = alertbox.create();
            // Not cancelable, so Retry is the only way to close the dialog.
            alert.setCancelable(false);
            alert.show();
        }
    }

    protected class AsyncGetWalletAndTransactions extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        String ProductID;
        String WishlistAddedOrNot = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Loading Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String res = "";
            try {
                // A new list is made at the start of each run, so after a failure it is non-null
                // but holds only the rows parsed before the error.
                walletTransactionTables = new ArrayList<>();
                // The session's UserName value is appended as the customer id for both requests.
                String customerId = user.get("UserName");

                // The balance is requested first; if that request throws, the transactions are not
                // fetched.
                walletAmountText = webAPIHandler.GetData(URLs.asyncGetWalletAmount + customerId);
                res = webAPIHandler.GetData(URLs.asyncWalletTransaction + customerId);

                // The reply must be a JSON array. Missing or null Amount and PromoCodeAmount
                // values become 0, and the last constructor argument is always "0".
                JSONArray jArray = new JSONArray(res);
                for (int ij = 0; ij < jArray.length(); ij++) {
                    JSONObject jObject = jArray.getJSONObject(ij);
                    walletTransactionTables.add(new WalletTransactionTable(
                            jObject.getInt("OrderId")         // order id
                            , jObject.getString("ReMark")           // remark
                            , jObject.getString("RTS")              // time stamp
                            , (jObject.isNull("Amount") ? 0 : jObject.getInt("Amount"))       // amount
                            , jObject.getString("TrnType")     // trn type (C OR D)
                            , (jObject.isNull("PromoCodeAmount") ? 0 : jObject.getInt("PromoCodeAmount"))    // promocode amount
                            , "0")
                    );
                }

            } catch (Exception e) {
                Log.d("wallet", "" + e.getMessage());
                e.printStackTrace();
                somethingwentwrong = true;
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            // On failure the progress dialog is closed here, whether or not the later branches
            // run.
            if (somethingwentwrong) {
                somethingwentwrong = false;
                pDialog.dismiss();
            }

            // Stays null until a balance request has returned. Quotes around a JSON string reply
            // are stripped and the value truncated, so a quoted "145.75" gives 145.
            if (walletAmountText != null) {
                // Whole points are shown, also when the amount comes with decimals ("145.00").
                int walletAmount = (int) Double.parseDouble(walletAmountText.replaceAll("\"", ""));
                wallet_amount.setText(""+walletAmount);
            }

            if (walletTransactionTables != null) {
                // An empty history hides the list and shows the no-transactions text instead.
                if(walletTransactionTables.size()>0) {
                    wallet_transaction_recycler.setAdapter(new WalletTransactionAdapter(walletTransactionTables, getContext()));
                }
                else{
                    no_transaction_yet.setVisibility(View.VISIBLE);
                    wallet_transaction_recycler.setVisibility(View.GONE);
                }

                pDialog.dismiss();
            }

        }
    }
}
