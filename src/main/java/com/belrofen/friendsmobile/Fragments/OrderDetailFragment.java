/*
 * Shows a placed order, whose shipping details and amounts come from the constructor or the saved
 * state, and loads its line items from the server. onCreateView fills the text views and shows a
 * wallet deduction row only when WalletAmount is non-zero. It then starts AsyncGetOrdersList,
 * which fetches the items by OrderId, parses them with JSONParser and hands them to
 * MyOrderRecyclerAdapter in the RecyclerView.
 */
package com.belrofen.friendsmobile.Fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrofen.friendsmobile.Adapter.MyOrderRecyclerAdapter;
import com.belrofen.friendsmobile.Model.OrderListGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.Globals;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderDetailFragment extends Fragment {
    View view;
    RecyclerView rec;
    static  String District;

    TextView shipping_name, shipping_mobile_number,shipping_address, shipping_district, shipping_state,shipping_zipcode,shipping_mail;
    TextView delivery_fees,total_amount,net_amount;
    RelativeLayout wallet_deduct_amount_area;
    TextView amount_deduct_from_wallet,coupon_availed_text;
    String UserId;
    Context context;
    /**
     * Shared Globals instance; only its DatabaseError message is used here.
     */
    Globals g = Globals.getInstance();
    WebAPIHandler webAPIHandler;
    UserSessionManager session;
    HashMap<String, String> user;

                    String OrderId,ShippingName,ShippingAddress,ShippingMobileNo,ShippingEmailId,ShippingCity,ShippingZipcode;
                    String ShippingStats;
                    /**
                     * Amounts are integers, unlike the strings used at checkout; TotalAmount
                     * excludes delivery, and WalletAmount is zero when the wallet was not used.
                     */
                    int TotalAmount,DeliveryFees,WalletAmount;
                    boolean CouponAvailed;

TextView cousrvl_Title_textview, cousrvl_CouponCode_textview, cousrvl_Date_textview,
                            cousrvl_Description_textview, cousrvl_Discount_textview,cousrvl_shop_name_textview,cousrvl_shopAddress_textview;
                    CardView cousrvl_cardview;
public OrderDetailFragment() {
        }

/**
 * Receives one order's stored values; since the framework recreates fragments through the empty
 * constructor, onSaveInstanceState keeps them.
 */
public OrderDetailFragment(String orderId, String shippingName, String shippingAddress, String shippingMobileNo, String shippingEmailId, String shippingCity, String shippingZipcode, String shippingStats, int totalAmount, int deliveryFees, boolean couponAvailed, int walletAmount) {
        OrderId = orderId;
        ShippingName = shippingName;
        ShippingAddress = shippingAddress;
        ShippingMobileNo = shippingMobileNo;
        ShippingEmailId = shippingEmailId;
        ShippingCity = shippingCity;
        ShippingZipcode = shippingZipcode;
        ShippingStats = shippingStats;
        TotalAmount = totalAmount;
        DeliveryFees = deliveryFees;
        WalletAmount = walletAmount;
        CouponAvailed = couponAvailed;
        }

/**
 * Each key written here is read back under the same name in onCreateView; the int and boolean
 * getters give 0 or false if a key is absent.
 */
@Override
public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("OrderId", OrderId);
        outState.putString("ShippingName", ShippingName);
        outState.putString("ShippingAddress", ShippingAddress);
        outState.putString("ShippingMobileNo", ShippingMobileNo);
        outState.putString("ShippingEmailId", ShippingEmailId);
        outState.putString("ShippingCity", ShippingCity);
        outState.putString("ShippingZipcode", ShippingZipcode);
        outState.putString("ShippingStats", ShippingStats);
        outState.putInt("TotalAmount", TotalAmount);
        outState.putInt("DeliveryFees", DeliveryFees);
        outState.putInt("WalletAmount", WalletAmount);
        outState.putBoolean("CouponAvailed", CouponAvailed);
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // When the activity is recreated, the order comes back from the saved state.
        if (savedInstanceState != null) {
            OrderId = savedInstanceState.getString("OrderId");
            ShippingName = savedInstanceState.getString("ShippingName");
            ShippingAddress = savedInstanceState.getString("ShippingAddress");
            ShippingMobileNo = savedInstanceState.getString("ShippingMobileNo");
            ShippingEmailId = savedInstanceState.getString("ShippingEmailId");
            ShippingCity = savedInstanceState.getString("ShippingCity");
            ShippingZipcode = savedInstanceState.getString("ShippingZipcode");
            ShippingStats = savedInstanceState.getString("ShippingStats");
            TotalAmount = savedInstanceState.getInt("TotalAmount");
            DeliveryFees = savedInstanceState.getInt("DeliveryFees");
            WalletAmount = savedInstanceState.getInt("WalletAmount");
            CouponAvailed = savedInstanceState.getBoolean("CouponAvailed");
        }
        view = inflater.inflate(R.layout.fragment_order_detail, container, false);

        shipping_name = view.findViewById(R.id.shipping_name);
        shipping_mobile_number = view.findViewById(R.id.shipping_mobile_number);
        shipping_address = view.findViewById(R.id.shipping_address);
        shipping_district = view.findViewById(R.id.shipping_district);
        shipping_state = view.findViewById(R.id.shipping_state);
        shipping_zipcode = view.findViewById(R.id.shipping_zipcode);
        shipping_mail = view.findViewById(R.id.shipping_mail);

    net_amount = view.findViewById(R.id.net_amount);
    delivery_fees = view.findViewById(R.id.delivery_fees);
    total_amount = view.findViewById(R.id.total_amount);

    wallet_deduct_amount_area=view.findViewById(R.id.wallet_deduct_amount_area);
    amount_deduct_from_wallet=view.findViewById(R.id.amount_deduct_from_wallet);


         shipping_name.setText(ShippingName);
    shipping_mobile_number.setText(ShippingMobileNo);
    shipping_address.setText(ShippingAddress);
    shipping_district.setText(ShippingCity);
    shipping_state.setText(ShippingStats);
    shipping_zipcode.setText(ShippingZipcode);
    shipping_mail.setText(ShippingEmailId);

    // Net amount is the item total plus the delivery fee, so 500 + 40 shows 540; the wallet
    // deduction is shown separately and not subtracted here.
    net_amount.setText(""+(TotalAmount+DeliveryFees));
    delivery_fees.setText(""+DeliveryFees);
    total_amount.setText(""+TotalAmount);

    // The wallet row appears only for a non-zero deduction and is the only amount shown with the
    // currency sign.
    if (WalletAmount!=0){
        wallet_deduct_amount_area.setVisibility(View.VISIBLE);
        amount_deduct_from_wallet.setText(getContext().getResources().getString(R.string.Rs)+WalletAmount);
    }else {
        wallet_deduct_amount_area.setVisibility(View.GONE);
    }

        // One span in a vertical staggered grid lays the items out as a single-column list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,
        StaggeredGridLayoutManager.VERTICAL);

        rec = view.findViewById(R.id.rec);
        rec.setLayoutManager(mLayoutManager);

        // Runs after the layout manager is set, so the adapter can be attached as soon as the data
        // arrives.
        new AsyncGetOrdersList().execute();

        return view;
        }


/**
 * Loads the items of OrderId in the background and attaches them to the list.
 */
protected class AsyncGetOrdersList extends AsyncTask<Void, JSONObject, ArrayList<OrderListGetSet>> {

    /**
     * Stays null when the request or parsing throws, and onPostExecute reports that as a database
     * error.
     */
    ArrayList<OrderListGetSet> orderItems = null;

    @Override
    protected ArrayList<OrderListGetSet> doInBackground(Void... params) {
        try {

            String url = URLs.asyncGetOrderDetailsById + OrderId;
            WebAPIHandler api = new WebAPIHandler(getContext());
            String response = api.GetData(url);
            Log.d("orderId_tag", "" + OrderId);
            JSONParser jsonParser = new JSONParser();
            orderItems = jsonParser.parseMyOrdersItemDetails(response);

        } catch (Exception ex) {
            Log.d("AsyncLoadDeptDetails", "" + ex.getMessage());
        }
        return orderItems;
    }

    @Override
    protected void onPostExecute(ArrayList<OrderListGetSet> data) {
        // A non-empty list is shown, and a null result shows the DatabaseError toast. An empty
        // list leaves the view without an adapter and shows nothing.
        if (data != null && data.size() > 0) {
            rec.setAdapter(new MyOrderRecyclerAdapter(data, getContext()));

        } else if (data == null) {
            Toast.makeText(getContext(), g.DatabaseError, Toast.LENGTH_SHORT).show();
        }
    }

}

}
