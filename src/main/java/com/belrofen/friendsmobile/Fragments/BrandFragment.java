/*
 * Shows a two-column vertical staggered grid of brands loaded from the server. onCreateView
 * inflates the layout, gives the RecyclerView its layout manager and starts AsycLoadBrand. The
 * task shows a progress dialog, then downloads and parses the brand list on a background thread.
 * Back on the main thread it closes the dialog and attaches a BrandAdapter. If the request or the
 * parse throws, the error is logged and the result stays null, so no adapter is attached and the
 * grid stays empty.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrofen.friendsmobile.Adapter.BrandAdapter;
import com.belrofen.friendsmobile.Model.MainCategoryGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class BrandFragment extends Fragment {
    View view;
    RecyclerView rec;
    public BrandFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_brand,container,false);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rec=view.findViewById(R.id.rec);
        rec.setLayoutManager(mLayoutManager);
        // The layout manager is set before the task starts, so the adapter attached later in
        // onPostExecute can lay out its items as soon as it arrives.
        new AsycLoadBrand().execute();
        return view;
    }
    protected class AsycLoadBrand extends AsyncTask<Void, JSONObject, ArrayList<MainCategoryGetSet>> {
        /**
         * Stays null when the request or parse throws; onPostExecute treats that the same as an
         * empty list.
         */
        ArrayList<MainCategoryGetSet> categoryGetSetArrayList=null;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog=new ProgressDialog(getContext());
            pDialog.setMessage("प्रतीक्षा करें...");
            pDialog.show();
        }

        @Override
        protected ArrayList<MainCategoryGetSet> doInBackground(Void... voids) {
            String response;
            WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
            try {
                response = webAPIHandler.GetData(URLs.asyncGetBrand);
                categoryGetSetArrayList = new JSONParser().parseBrand(response);
            } catch (Exception e) {
                // Every exception type is caught and only logged, so the task still finishes and
                // onPostExecute still runs and closes the progress dialog.
                Log.d("AsyncYoutube", "" + e.getMessage());
            }
            return categoryGetSetArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<MainCategoryGetSet> categoryGetSetArrayList) {
            pDialog.cancel();
            // An adapter is attached only for a non-empty list; a null or empty result leaves the
            // RecyclerView with no adapter and nothing on screen.
            if(categoryGetSetArrayList != null && categoryGetSetArrayList.size()>0)
            {
                rec.setAdapter(new BrandAdapter(getContext(),categoryGetSetArrayList));

            }

        }
    }
}
