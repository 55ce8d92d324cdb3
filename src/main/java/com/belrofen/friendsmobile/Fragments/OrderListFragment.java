/*
 * Shows the logged-in user's orders in a single-column list. onCreateView reads the session
 * details, sets up the RecyclerView and then starts AsyncMyOrdersList. That task shows a blocking
 * progress dialog and fetches and parses the orders for the session's UserId on a background
 * thread. Back on the UI thread, it attaches an OrderListAdapter only when at least one order came
 * back. The user map is filled during view setup and read by the task in both phases.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrofen.friendsmobile.Adapter.OrderListAdapter;
import com.belrofen.friendsmobile.Model.OrderListGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListFragment extends Fragment {

    View view;

    RecyclerView rec;
    HashMap<String , String> user;

    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // The session map must be filled before the task starts, because doInBackground and
        // onPostExecute both read "UserId" from it.
        user = new UserSessionManager(getContext()).getUserDetails();
        // A staggered grid with a span count of 1 lays items out as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rec = view.findViewById(R.id.rec);
        rec.setLayoutManager(manager);

        // The task starts only after rec has its layout manager, since onPostExecute attaches the
        // adapter to rec.
        new AsyncMyOrdersList().execute();
        return view;
    }

    protected class AsyncMyOrdersList extends AsyncTask<Void, Void, ArrayList<OrderListGetSet>> {

        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it, which happens in each of its three branches.
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ArrayList<OrderListGetSet> doInBackground(Void... voids) {
            // This stays null when the request or the parsing throws, and onPostExecute then
            // handles it like an empty result.
            ArrayList<OrderListGetSet> orderLists = null;
            try
            {
                String response = new WebAPIHandler(getContext()).GetData(URLs.asyncGetOrder + user.get("UserId"));
                orderLists = new JSONParser().parseMyOrders(response);
            }catch (Exception e)
            {
                Log.d("AsyncLoadDeptDetails", "" + e.getMessage());
            }
            return orderLists;
        }

        @Override
        protected void onPostExecute(ArrayList<OrderListGetSet> orderListGetSets) {

            // The adapter is set only for a non-null, non-empty list; otherwise rec keeps whatever
            // the inflated layout gave it.
            if(orderListGetSets!=null) {
                if (orderListGetSets.size() > 0)
                {
                    rec.setVisibility(View.VISIBLE);
                    rec.setAdapter(new OrderListAdapter(getContext(), orderListGetSets, user.get("UserId")));
                    pDialog.dismiss();
                }
                else {
                    pDialog.dismiss();
                }
            }
            else
            {
                pDialog.dismiss();
            }


        }
    }
}
