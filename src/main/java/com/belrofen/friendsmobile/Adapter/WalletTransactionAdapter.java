/*
 * Binds a list of wallet transactions to rows. Credit rows ("cr" in any case) get a plus icon, a
 * green amount and a reshaped description, and every other type is shown as a debit with a minus
 * sign. Each bind also builds a WalletTransactionDescriptionclass for the row, which fills the
 * promo-code line and starts a background request for that transaction's per-product cashback,
 * keyed by the session's UserId and the transaction id. When the request returns, its product
 * names and cashback strings feed a nested WalletTransactionDetailRecycler inside the same row.
 * Timestamps are reformatted by changeDateTime.
 */
package com.belrofen.friendsmobile.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.friendsmobile.Model.WalletTransactionTable;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.Globals;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTransactionAdapter extends RecyclerView.Adapter<WalletTransactionAdapter.MyHolder> {

    Context context;
    ArrayList<WalletTransactionTable> arrayList;
    String StoreId, SubId, UserId, District;
    UserSessionManager sessionManager;
    /**
     * Session details are read once at construction, and the background request takes "UserId"
     * from this map.
     */
    HashMap<String, String> user;
    /**
     * Shared globals supply the DatabaseError text used in the toast.
     */
    Globals g = Globals.getInstance();
    List<Integer> data;
    int type;


    /**
     * Stores the caller's list itself rather than a copy, and binding writes back into its items.
     */
    public WalletTransactionAdapter(ArrayList<WalletTransactionTable> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        sessionManager = new UserSessionManager(context);
        user = sessionManager.getUserDetails();

    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the row root's layout_ attributes from the XML are not
        // applied and the RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_transaction_list_single, null);

        return new WalletTransactionAdapter.MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WalletTransactionAdapter.MyHolder holder, final int position) {

        // The type is compared ignoring case, so "cr" and "CR" are both credits. Any other value,
        // including an empty string, takes the debit branch, and a null type throws.
        if (arrayList.get(position).getTransactionType().equalsIgnoreCase("cr")) {
            holder.transaction_image.setImageResource(R.drawable.ic_moneyplus);
            holder.transaction_total_credit_txt.setVisibility(View.VISIBLE);
            holder.transaction_amount_credit.setVisibility(View.VISIBLE);
            holder.transaction_amount_credit.setTextColor(Color.parseColor("#1fb81f"));

            if (arrayList.get(position).getTransactionDescription().length() >= 0) {
                holder.descreption.setVisibility(View.VISIBLE);
                String str = arrayList.get(position).getTransactionDescription();
                String s="";
                // Description without its last two characters; too short descriptions leave it empty
                try{
                    s = str.substring(0, str.length() - 2);
                }catch (Exception e) {

                }
               // The "Added" check is case-sensitive. Descriptions without it have "ed" appended
               // to the trimmed text, so a 10-character text keeps its first 8 characters and then
               // gets "ed". Descriptions with "Added" are shown trimmed, with no suffix.
               if (!arrayList.get(position).getTransactionDescription().contains("Added")) {
                  if(!s.equals("")){
                      holder.descreption.setText(s + "ed");
                  }
                  else {
                      // Reached when the description has two characters or fewer, because the
                      // trimmed text is then empty.
                      holder.descreption.setVisibility(View.GONE);
                   }
                }
                else {
                  holder.descreption.setText(s);
                  }
            }
            else {
                    holder.descreption.setVisibility(View.GONE);
             }

           if (arrayList.get(position).getTotalWalletTransactionAmount() != null) {
                    arrayList.get(position).setTotalWalletTransactionAmount("0");
                    int finalTransactionAmount = arrayList.get(position).getTransactionAmount() + Integer.parseInt(arrayList.get(position).getTotalWalletTransactionAmount());
                    if (finalTransactionAmount > 0) {
                        holder.transaction_total_credit_txt.setText("Total Points Credited");
                        holder.transaction_amount_credit.setTextColor(Color.parseColor("#1fb81f"));
                        // Shows the transaction's own amount with a plus sign, so 50 appears as
                        // "+50".
                        holder.transaction_amount_credit.setText("+" + arrayList.get(position).getTransactionAmount());
                        holder.transaction_total_debit_txt.setVisibility(View.GONE);
                        holder.transaction_amount_debit.setVisibility(View.GONE);


                    }
                }


        } else {
            holder.transaction_image.setImageResource(R.drawable.ic_moneyminus);
            holder.transaction_total_debit_txt.setVisibility(View.VISIBLE);
            holder.transaction_amount_debit.setVisibility(View.VISIBLE);
            holder.descreption.setText("");
            holder.transaction_total_debit_txt.setText("Points Adjusted In Payment");

            if (arrayList.get(position).getTotalWalletTransactionAmount() != null) {
                arrayList.get(position).setTotalWalletTransactionAmount("0");
                holder.transaction_total_credit_txt.setVisibility(View.GONE);
                holder.transaction_amount_credit.setVisibility(View.GONE);
            }
            // Debit amounts get a minus and a space, so 30 appears as "- 30".
            holder.transaction_amount_debit.setText("- " + arrayList.get(position).getTransactionAmount());

        }

        // The same timestamp is passed as both arguments, and the result reads "dd MMMM yyyy h:mm
        // a".
        holder.time_of_transaction.setText("" + changeDateTime(arrayList.get(position).getTransactionTime(), arrayList.get(position).getTransactionTime()));
        holder.OrderId.setText("Order No :" + arrayList.get(position).getTransactionId());
        // The row's promo credit and per-product cashback breakdown
        new WalletTransactionDescriptionclass(holder.itemView, context, position);

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views by id once per holder, so binding does not search the view tree
     * again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView transaction_image;
        RecyclerView recyclerView_TotalAmount;
        TextView time_of_transaction, transaction_amount_credit, transaction_amount_debit, transaction_total_credit_txt, transaction_total_debit_txt, descreption, OrderId;
        RelativeLayout layout_main_wallet_transaction;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            layout_main_wallet_transaction = itemView.findViewById(R.id.main_layout_wallet);
            transaction_image = itemView.findViewById(R.id.transaction_image);
            time_of_transaction = itemView.findViewById(R.id.time_of_transaction);
            transaction_amount_credit = itemView.findViewById(R.id.transaction_amount_credit);
            transaction_amount_debit = itemView.findViewById(R.id.transaction_amount_debit);
            transaction_total_credit_txt = itemView.findViewById(R.id.transaction_total_credit);
            transaction_total_debit_txt = itemView.findViewById(R.id.transaction_total_debit);
            descreption = itemView.findViewById(R.id.descreption);
            OrderId = itemView.findViewById(R.id.order_no);


        }
    }

    // Turns a "yyyy-MM-ddTHH:mm:ss.fff" timestamp into "dd MMMM yyyy h:mm a"
    public String changeDateTime(String WebTime, String LayoutTime) {
        // Both the "T" and the "." must sit after index 0. Otherwise neither part is built and the
        // method returns the text "null null".
        int a = WebTime.indexOf("T");
        int b = WebTime.indexOf(".");
        String timeString = null, displaydate = null;
        if (a > 0 && b > 0) {
            String TrimTime = WebTime.substring(a + 1, b);
            Date _24HourDt = null;
            try {
                // "H:mm" stops after the minutes, so "14:07:30" parses as 14:07 and the seconds
                // are dropped. "h" counts hours 1 to 12, so this becomes "2:07 PM", and 00:15
                // becomes "12:15 AM".
                _24HourDt = new SimpleDateFormat("H:mm").parse(TrimTime);
                timeString = new SimpleDateFormat("h:mm a").format(_24HourDt).toUpperCase();
            } catch (ParseException e) {
                // When the time fails to parse, timeString stays null and the result ends in
                // "null".
                e.printStackTrace();
            }
            @SuppressLint("SimpleDateFormat") DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
            DateFormat dateFormatter2 = new SimpleDateFormat("dd MMMM yyyy");
            // The date part is the text before the "T". Its dashes become slashes to match the
            // yyyy/MM/dd parser, and the month is printed as a full name in the default locale.
            TrimTime = WebTime.substring(0, a);
            String converted = TrimTime.replaceAll("-", "/");
            Date d = null;
            try {
                d = dateFormatter.parse(converted);
                displaydate = dateFormatter2.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A date that fails to parse makes the result start with "null".
        return displaydate + " " + timeString;
    }

    /**
     * Per-row helper created on every bind. It holds the row's view and position, and its two
     * lists are written by the background task and read in onPostExecute.
     */
    class WalletTransactionDescriptionclass {


        ArrayList<String> productNameWalletArrayList, transactionOnproductArrayList;
        View view;
        int position;
        Context context;
        TextView credit_transaction_coupon, credit_description_coupon;
        RecyclerView wallet_recyclerview;
        WebAPIHandler webAPIHandler;

        public WalletTransactionDescriptionclass(View view, Context context, int position) {
            this.view = view;
            this.context = context;
            this.position = position;

            credit_description_coupon = view.findViewById(R.id.credit_description_coupon);
            credit_transaction_coupon = view.findViewById(R.id.credit_transaction_coupon);
            wallet_recyclerview = view.findViewById(R.id.wallet_rec);
            // Only credit rows get the promo text and amount. Debit rows are left blank, as in
            // the layout.
            if (arrayList.get(position).getTransactionType()
                    .equalsIgnoreCase("cr")) {
                credit_description_coupon.setText("Credit on Promo Code");
                credit_transaction_coupon.setText("+ " + arrayList.get(position).getPromoCodeAmount());
                credit_transaction_coupon.setTextColor(Color.parseColor("#1fb81f"));
            } else {
                credit_description_coupon.setText("");
                credit_transaction_coupon.setText("");
            }
            // Each bind starts a new request, so a row scrolled back into view is fetched again.
            // By default AsyncTask.execute runs tasks one at a time on a single background thread.
            new AsyncWalletTransactionDetails().execute();


        }

        protected class AsyncWalletTransactionDetails extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                // Fresh lists are made on each run. If the request or parsing fails partway,
                // entries added before the failure are kept and shown.
                productNameWalletArrayList = new ArrayList<>();
                transactionOnproductArrayList = new ArrayList<>();
                webAPIHandler = new WebAPIHandler(context);
                try {
                    // The URL is the base path followed by "<UserId>/<TransactionId>". The
                    // response must be a JSON array of objects carrying ProductName and Cashback,
                    // and a missing key throws and ends the loop.
                    String WalletString = webAPIHandler.GetData(URLs.asyncGetDescriptionWalletAmount
                            + user.get("UserId") + "/" + arrayList.get(position).getTransactionId());
                    JSONArray validateArray = new JSONArray(WalletString);
                    for (int i = 0; i < validateArray.length(); i++) {
                        JSONObject jsonObject = validateArray.getJSONObject(i);
                        productNameWalletArrayList.add(jsonObject.getString("ProductName"));
                        transactionOnproductArrayList.add(jsonObject.getString("Cashback"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (productNameWalletArrayList != null) {
                    if (productNameWalletArrayList.size() > 0) {
                        WalletTransactionDetailRecycler recyclerAdapter = new WalletTransactionDetailRecycler(context, productNameWalletArrayList, transactionOnproductArrayList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        wallet_recyclerview.setLayoutManager(linearLayoutManager);
                        wallet_recyclerview.setAdapter(recyclerAdapter);


                    } else {
                        // An empty result clears any adapter the recycled row's nested list kept
                        // from an earlier bind.
                        wallet_recyclerview.setAdapter(null);
                    }
                } else {
                    Toast.makeText(context, g.DatabaseError, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
