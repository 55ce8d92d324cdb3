/*
 * Builds the store's home screen: an image slider, a horizontal category strip and a two-column
 * product grid that pages in more items as the user scrolls. onCreateView wires the views, then
 * starts four AsyncTasks that each fetch JSON off the main thread and update views in
 * onPostExecute. Product paging shares pageIndex, results, productAdapter and ShouldCallApi
 * between the scroll listener and AsycLoadProduct. A separate task posts the stored push device
 * token to the server. The host activity must implement MyInterface, because onCreateView calls
 * unlockDrawer on it.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.belrofen.friendsmobile.Adapter.MainCatAdapter;
import com.belrofen.friendsmobile.Adapter.MainPageProductAdapter;
import com.belrofen.friendsmobile.Model.MainCategoryGetSet;
import com.belrofen.friendsmobile.Model.ProductGetSet;
import com.belrofen.friendsmobile.Model.SliderGetSet;
import com.belrofen.friendsmobile.MyInterface;
import com.belrofen.friendsmobile.PushNotification.SharedPrefManager;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.Globals;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainFragment extends Fragment implements BaseSliderView.OnSliderClickListener  {

    /**
     * Looked up only inside setupslider, so it stays null until the slider data has loaded.
     */
    SliderLayout sliderLayout;
    /**
     * Written by AsycLoadSliderList on a background thread, then read by setupslider and by each
     * slide's click listener through its captured index.
     */
    ArrayList<SliderGetSet> arrayList=null;
    View view;
    RecyclerView maincat;
    RecyclerView recproduct;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    MainPageProductAdapter productAdapter;
    /**
     * The same list object the adapter displays, so later pages are appended here and then
     * announced to the adapter.
     */
    ArrayList<ProductGetSet>results;
    /**
     * Page number appended to the product URL; it grows only after a non-empty page arrives.
     */
    int pageIndex=0;
    Globals g = Globals.getInstance();
    private MyInterface myInterface;
    /**
     * True only while the last page came back full, which lets a bottom scroll fetch the next
     * page.
     */
    boolean ShouldCallApi=false;

    /**
     * Fails fast with a message naming the activity if the host does not implement MyInterface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            myInterface = (MyInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MyInterface");
        }
    }

    /**
     * Requires the menu to hold at least two items, because getItem throws for a missing index.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(true);
    }

    /**
     * Memory and disk caches are cleared on different threads, since Glide's clearMemory must run
     * on the main thread and clearDiskCache must run off it. The zero-delay Handler is created on
     * the calling thread and so queues the memory clear there.
     */
    public void Clear_GlideCaches(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Glide.get(getContext()).clearMemory();
            }
        }, 0);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                Glide.get(getContext()).clearDiskCache();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_main, container, false);
        myInterface.unlockDrawer();
        // Without this call, onPrepareOptionsMenu would never be invoked for this fragment.
        setHasOptionsMenu(true);
        Clear_GlideCaches();

        maincat=view.findViewById(R.id.recmaincat);
        recproduct=view.findViewById(R.id.recproduct);
        scrollView=view.findViewById(R.id.scrollView);
        progressBar=view.findViewById(R.id.progress);
        if(scrollView != null) {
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
                    // Bottom is reached when the scroll offset equals the content height minus the
                    // viewport height. For example, 2400 px of content in a 1800 px view is at the
                    // bottom at scrollY 600, and only that exact value matches.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        Log.i("Constraints", "BOTTOM SCROLL");
                        // ShouldCallApi starts false and only becomes true after a full page
                        // arrives. If the first product load fails or comes back empty, reaching
                        // the bottom never requests more. While a page loads its progress bar
                        // shows, and the bottom asks for no second copy of it.
                        if (ShouldCallApi) {
                            if (progressBar.getVisibility() != View.VISIBLE) {
                                progressBar.setVisibility(View.VISIBLE);
                                new AsycLoadProduct().execute();
                            }
                        } else{

                            Toast.makeText(getContext(), "No More Data", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }

        maincat.setHasFixedSize(true);
        maincat.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // The grid has two columns.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recproduct.setLayoutManager(gridLayoutManager);
        // The grid does not scroll by itself, so the outer NestedScrollView moves everything and
        // its bottom edge drives paging.
        recproduct.setNestedScrollingEnabled(false);

        // The four tasks are independent, and each updates only its own views when it finishes.
        new AsycLoadSliderList().execute();
        new AsycLoadMainCat().execute();
        new AsycLoadProduct().execute();
        new AsyncInsertToken().execute();

        return view;
    }




    /**
     * Loads slider entries into the shared arrayList and builds the slides if parsing produced a
     * list.
     */
    protected class AsycLoadSliderList extends AsyncTask<Void, JSONObject, ArrayList<SliderGetSet>>
    {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SliderGetSet> doInBackground(Void... params) {
            try {
                WebAPIHandler httpClient = new WebAPIHandler(getContext());
                String HttpResponse = httpClient.GetData(URLs.asyncGetSlider);
                JSONParser jsonParser = new JSONParser();
                // If the request or parse throws, arrayList keeps its previous value, which is
                // null on the first load, and no slides are built.
                arrayList=jsonParser.parseSlider(HttpResponse);

            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<SliderGetSet> response) {
            if(arrayList != null) {
                setupslider();
            }

        }


    }

    /**
     * Adds the fragment on top of R.id.container instead of replacing it, so this fragment stays
     * underneath. The context must be a FragmentActivity for the cast to succeed.
     */
    public void goToFragment(Fragment fragment, boolean addToBackStack) {

        FragmentTransaction fragmentTransaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.add(R.id.container,fragment).commit();

    }

    /**
     * Creates one TextSliderView per entry, and each image URL is a fixed base plus the entry's
     * image name.
     */
    public void setupslider()
    {
        sliderLayout=view.findViewById(R.id.slider);

        for(int i=0;i<arrayList.size();i++)
        {

            TextSliderView textSliderView = new TextSliderView(getContext());

            textSliderView
                    .description("")
                    .image("http://shop.example/img/appslider/"+arrayList.get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            sliderLayout.addSlider(textSliderView);

            // A per-iteration copy of i, so each listener can capture its own index.
            int n=i;
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                    // For "Product" slides, Linkn holds "category,product", so "12,345" gives
                    // catid 12 and id 345, and getLink supplies the name. Any other type passes
                    // the type and getLink, parsed as an integer category id, to ItemListFragment.
                    // Links that are not decimal integers make parseInt throw.
                    if(arrayList.get(n).getType().equals("Product")){

                        String[] arrproduct = ( arrayList.get(n).getLinkn()).split(",");

                        int id = Integer.parseInt(arrproduct[1]);
                        int catid = Integer.parseInt(arrproduct[0]);
                        String name = arrayList.get(n).getLink();

                        goToFragment(new ItemDetailsFragment(catid, id, name), true);
                    }
                    else{
                        int catid = Integer.parseInt(arrayList.get(n).getLink());

                        goToFragment(new ItemListFragment(arrayList.get(n).getType(),catid), true);


                    }


                }
            });



        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 4000 ms.
        sliderLayout.setDuration(4000);
    }


    /**
     * Fetches the category list and sets the strip's adapter only when the list is non-null and
     * non-empty, so a failure leaves the strip blank.
     */
    protected class AsycLoadMainCat extends AsyncTask<Void, JSONObject, ArrayList<MainCategoryGetSet>>
    {   ProgressDialog pDialog;
        ArrayList<MainCategoryGetSet>categoryGetSetArrayList=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<MainCategoryGetSet> doInBackground(Void... params) {
            try {
                WebAPIHandler httpClient = new WebAPIHandler(getContext());
                String HttpResponse = httpClient.GetData(URLs.asyncGetSliderCategory);
                JSONParser jsonParser = new JSONParser();
                categoryGetSetArrayList=jsonParser.parseMainCat(HttpResponse);

            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }
            return categoryGetSetArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<MainCategoryGetSet> response) {


            if(response != null && response.size()>0){
                maincat.setAdapter(new MainCatAdapter(getContext(),response,getActivity()));

            }

        }


    }

    /**
     * Fetches one product page for the current pageIndex and either creates the grid adapter or
     * appends to it.
     */
    protected class AsycLoadProduct extends AsyncTask<Void, JSONObject, ArrayList<ProductGetSet>>
    {   ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible until onPostExecute, which is what stops the scroll listener
            // from starting a second request.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<ProductGetSet> doInBackground(Void... params) {
            try {
                WebAPIHandler httpClient = new WebAPIHandler(getContext());
                // The path ends in "1/" followed by the page number, so the third page, at
                // pageIndex 2, ends in "1/2".
                String HttpResponse = httpClient.GetData(URLs.asyncGetProductMainPage+"1/"+pageIndex);

                JSONParser jsonParser = new JSONParser();
                return jsonParser.parseMainPageProduct(HttpResponse);

            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductGetSet> response) {

            // The bar is hidden even on failure. If ShouldCallApi was already true, the next
            // bottom scroll then retries the same page.
            progressBar.setVisibility(View.GONE);

            if(response != null){

                if(response.size()>0){

                    // Page 0 builds the adapter and every later page appends to the same results
                    // list. An empty or null response leaves both the page index and ShouldCallApi
                    // unchanged.
                    if(pageIndex==0){
                        //creating adapter object and setting it to recyclerview
                        Collections.shuffle(response);
                        // The adapter keeps this very list, so pages appended later show up after
                        // the notify call.
                        results = response;

                        productAdapter = new MainPageProductAdapter(getContext(), results);
                        recproduct.setAdapter(productAdapter);
                    } else {
                        Collections.shuffle(response);
                        // The old size is taken before addAll. With 16 items shown and 16 more
                        // arriving, positions 16 to 31 are reported as inserted.
                        int position = results.size();
                        results.addAll(response);
                        productAdapter.notifyItemRangeInserted(position, response.size());
                    }
                    pageIndex++;
                    // A page with fewer than 16 items is treated as the last one. Exactly 16 keeps
                    // paging on, so 16 sets the flag to true and 10 sets it to false.
                    if(response.size()<16){
                        ShouldCallApi=false;
                    } else {
                        ShouldCallApi=true;
                    }
                }

            }

        }


    }

    /**
     * Required by OnSliderClickListener. Each slide gets its own listener in setupslider.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
    /**
     * Posts the saved push device token to the server when one is stored.
     */
    public class AsyncInsertToken extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Void... params) {
            WebAPIHandler httpClient= new WebAPIHandler(getContext());

            try
            {
                String tokendevice = SharedPrefManager.getInstance(getContext()).getDeviceToken();
                Log.d("tokend", "device token loaded");
                // An empty stored token means nothing is posted and the Globals flag is left as it
                // is.
                if(!tokendevice.equals("")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("tokend", tokendevice);
                    String response = httpClient.httpPost(URLs.asyncToken, hashMap);
                    Log.d("Result", response);
                    // The flag is cleared after any response that returns without throwing,
                    // whatever its content. An exception skips this line.
                    g.setNewtokenpresent(false);
                }
            }
            catch (Exception e)
            {
                Log.d("errResult", "" + e.getMessage());
            }
            // The result is always null, and onPostExecute does nothing with it.
            return null;
        }

        @Override
        protected void onPostExecute(String resultarr) {
            super.onPostExecute(resultarr);

        }
    }


}
