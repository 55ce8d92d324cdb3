/*
 * Shows a two-column staggered grid of products that it loads page by page from a web API. The
 * source is a brand or product id, a search text, or a filter chosen in the Filter_Products
 * dialog. Both loader tasks share pageIndex, ShouldCallApi, productAdapter and the progress bar.
 * Page 0 installs a new adapter, and later pages append to its list and notify the inserted range.
 * Reaching the bottom of the scroll view loads the next page from the unfiltered or filtered
 * source, chosen by Filter_Products.CategoryId (-1 means unfiltered). A page with fewer than 16
 * items ends paging.
 */
package com.belrofen.friendsmobile.Fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrofen.friendsmobile.Adapter.MainPageProductAdapter;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.Model.ProductGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class ItemListFragment extends Fragment {

    View view;
    /**
     * With an empty search text, id and type choose the endpoint: type "Brand" selects the
     * brand-wise list, and any other value (including null) selects the product-wise list.
     */
    int id=0;
    String type;
    /**
     * Number of the next page to request. It is reset to 0 when a filter is applied. It only
     * advances after a non-empty page arrives, so a failed or empty response leaves it unchanged.
     */
    int pageIndex=0;
    RecyclerView recproduct;
    /**
     * results backs the unfiltered grid and Filters backs the filtered grid. Each becomes the
     * adapter's list at page 0, so later pages appended to it show up after
     * notifyItemRangeInserted.
     */
    ArrayList<ProductGetSet> results,Filters;
    MainPageProductAdapter productAdapter;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    String Searchtext = "";
    /**
     * True only when the last page held 16 or more items. It starts false, so a bottom scroll
     * before the first page arrives shows "No More Data".
     */
    boolean ShouldCallApi=false;
    /**
     * Written by whichever task's background thread ran last; holds that page's parsed list or
     * null.
     */
    ArrayList<ProductGetSet> productGetSetArrayList = null;
    ImageView filter;

    public ItemListFragment() {

    }

    /**
     * A non-empty search text switches loading to the search endpoint, whatever type and id hold.
     */
    public ItemListFragment(String searchtext) {
        Searchtext = searchtext;
    }

    public ItemListFragment(String type, int id) {
        this.type=type;
        this.id=id;
    }

    /**
     * Only the list's kind is saved; pageIndex and the loaded lists are not, so a recreated
     * instance starts again at page 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
        outState.putInt("id", id);
        outState.putString("Searchtext", Searchtext);
    }



    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // When the activity is recreated, the list's kind comes back from the saved state.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            id = savedInstanceState.getInt("id");
            Searchtext = savedInstanceState.getString("Searchtext");
        }
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_item_list, container, false);

        MainActivity.hideSoftKeyboard(getActivity());
        filter=view.findViewById(R.id.filter);
        recproduct=view.findViewById(R.id.recproduct);
        progressBar=view.findViewById(R.id.progress);
        scrollView=view.findViewById(R.id.scrollView);
        // Two columns stacked vertically, each item keeping its own height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    recproduct.setLayoutManager(layoutManager);



        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter_Products filter_products=new Filter_Products(getContext());
                filter_products.FilterProduct(new Filter_Products.Filter_ProductsInterface() {
                    @Override
                    public void ApplyOnClick(View v) {
                        // The chosen category, brand, variant and color are read from static
                        // fields of Filter_Products, which the filter task also reads when it
                        // builds its URL.
                        Log.d("aaa", Filter_Products.CategoryId+"-"+Filter_Products.BrandId+"-"+Filter_Products.VarientId+"-"+Filter_Products.Colorid);
                            // Resetting to 0 makes the filter task take its page-0 branch, which
                            // replaces the adapter with a fresh Filters list instead of appending.
                            pageIndex=0;
                            // A category is required; with CategoryId -1 nothing is requested.
                            if (Filter_Products.CategoryId==-1){
                                Toast.makeText(getContext(),"Please Select Category",Toast.LENGTH_SHORT).show();
                            }else {
                                new AsycLoadProductFilter().execute();
                            }
                    }
                });
            }
        });
        // The first page always comes from the id-based or search source, before any filter is
        // applied.
        new AsycLoadProduct().execute();

        if (scrollView != null) {
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (scrollY > oldScrollY) {
                            Log.i("Constraints", "Scroll DOWN");
                        }
                        if (scrollY < oldScrollY) {
                            Log.i("Constraints", "Scroll UP");
                        }

                        if (scrollY == 0) {
                            Log.i("Constraints", "TOP SCROLL");
                        }

                        // At the bottom, scrollY equals content height minus viewport height. For
                        // example, a 2400 px child in a 1600 px view is at the bottom when scrollY
                        // is 800. The match must be exact, so only that position triggers a load.
                        if (scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )) {
                            Log.i("Constraints", "BOTTOM SCROLL");
                            if (ShouldCallApi){
                                // A page still loading shows the progress bar; it is not asked for again.
                                if (progressBar.getVisibility() != View.VISIBLE) {
                                progressBar.setVisibility(View.VISIBLE);
                                // CategoryId -1 means no filter is in effect, so the next page
                                // comes from the same source as the first load.
                                if (Filter_Products.CategoryId==-1) {
                                new AsycLoadProduct().execute();
                                }else{
                                    new AsycLoadProductFilter().execute();
                                }
                                }
                            }else{
                                // Shown whenever the last page was short, no page has arrived yet,
                                // or the last request failed.
                                Toast.makeText(getContext(),"No More Data",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        }

        return view;
    }




    /**
     * Loads one page from the id-based or search endpoint and adds it to the grid through results.
     */
    protected class AsycLoadProduct extends AsyncTask<Void, JSONObject, ArrayList<ProductGetSet>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The visible progress bar also tells the scroll listener that a request is in flight.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<ProductGetSet> doInBackground(Void... params) {

            String json = null;
            WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
            try {
                // The id-based URL is the base, a fixed "1" segment, the id, then the page. With
                // id 7 and page 2 it ends in "1/7/2".
                if (Searchtext.equals("")){
                    if ("Brand".equals(type)){
                        json = webAPIHandler.GetData(URLs.asyncGetBrandWiseProducts + "1" + "/" + id+ "/" + pageIndex);
                    }else {
                        json = webAPIHandler.GetData(URLs.asyncGetProductWiseProducts + "1" + "/" + id + "/" + pageIndex);
                    }
                }else{
                    // The search URL puts the page index first and the URL-encoded text last, so
                    // spaces and slashes in the query stay in one path segment.
                    json = webAPIHandler.GetData(URLs.asyncGetSearchProducts + pageIndex+ "/" + Uri.encode(Searchtext));
                }

                JSONParser parser = new JSONParser();
                productGetSetArrayList = parser.parseMainPageProduct(json);
            } catch (Exception e) {
                // Any network or parse error yields null, which onPostExecute ignores. The grid,
                // pageIndex and ShouldCallApi then stay as they were.
                Log.d("AsyncYoutube", "" + e.getMessage());
                productGetSetArrayList = null;
            }
            return productGetSetArrayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<ProductGetSet> getSetArrayList) {
            progressBar.setVisibility(View.GONE);
            if (getSetArrayList!=null) {
                if (getSetArrayList.size() > 0) {
                    // Only the new page is shuffled; items already shown keep their order.
                    Collections.shuffle(getSetArrayList);

                    if (pageIndex==0) {
                        results = getSetArrayList;

                        productAdapter = new MainPageProductAdapter(getContext(), results);
                        recproduct.setAdapter(productAdapter);
                    }else{
                        // The inserted range starts at the old size. With 16 items shown and a new
                        // page of 16, it notifies positions 16 to 31.
                        int a=results.size();
                        results.addAll(getSetArrayList);
                        productAdapter.notifyItemRangeInserted(a, getSetArrayList.size());
                    }
                    pageIndex=pageIndex+1;
                    // A full page is taken as 16 items. A page of 10 therefore marks the end, and
                    // 16 or more allows another request.
                    if (getSetArrayList.size()<16){
                        ShouldCallApi=false;
                    }else{
                        ShouldCallApi= true;
                    }


                }
            }


        }

    }


    /**
     * Loads one page of the filtered list, built from the Filter_Products selection, and adds it
     * to the grid through Filters.
     */
    protected class AsycLoadProductFilter extends AsyncTask<Void, JSONObject, ArrayList<ProductGetSet>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ProductGetSet> doInBackground(Void... params) {

            WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
            Log.d("URls",URLs.asyncGetFilterProducts + Filter_Products.CategoryId + "/" + Filter_Products.BrandId + "/" + Filter_Products.VarientId+ "/" + Filter_Products.Colorid+ "/-1/"+pageIndex);
            try {

                // The path is category/brand/variant/color, then a fixed -1 segment, then the page
                // index.
                String json = webAPIHandler.GetData(URLs.asyncGetFilterProducts + Filter_Products.CategoryId + "/" + Filter_Products.BrandId + "/" + Filter_Products.VarientId+ "/" + Filter_Products.Colorid+ "/-1/"+pageIndex);

                JSONParser parser = new JSONParser();
                productGetSetArrayList = parser.parseMainPageProduct(json);
            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
                productGetSetArrayList = null;
            }
            return productGetSetArrayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<ProductGetSet> getSetArrayList) {
            progressBar.setVisibility(View.GONE);
            if (getSetArrayList!=null) {
                if (getSetArrayList.size() > 0) {
                    Collections.shuffle(getSetArrayList);

                    if (pageIndex==0) {
                        // Filtered pages go into their own list, so results keeps the unfiltered
                        // items while the grid shows Filters.
                        Filters = getSetArrayList;
                        productAdapter = new MainPageProductAdapter(getContext(), Filters);
                        recproduct.setAdapter(productAdapter);
                    }else{
                    int a=Filters.size();

                    Filters.addAll(getSetArrayList);
                    productAdapter.notifyItemRangeInserted(a, getSetArrayList.size());
                }

                    pageIndex=pageIndex+1;

                    if (getSetArrayList.size()<16){
                        ShouldCallApi=false;
                    }else{
                        ShouldCallApi=true;
                    }

                } else {
                    // Shown for any empty page, including later ones, and ShouldCallApi is left
                    // unchanged. The unfiltered loader shows nothing in this case.
                    Toast.makeText(getContext(), "No Product Found", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
