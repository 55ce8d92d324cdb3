/*
 * Builds a filter dialog of four searchable spinners that are filled one after another from the
 * server. Categories load when the dialog opens; choosing a category loads brands, a brand loads
 * variants, and a variant loads colors. Each step is an AsyncTask that fetches a URL built from
 * the ids chosen so far and parses the reply with JSONParser into a list field. It then fills its
 * spinner on the UI thread, and the brand, variant and color steps also reveal their layout.
 * Chosen ids live in static fields that every instance shares and the constructor resets. Apply
 * passes its button view to the caller's callback and closes the dialog, while Cancel only closes
 * it.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.belrofen.friendsmobile.Model.ColorGetSet;
import com.belrofen.friendsmobile.Model.MainCategoryGetSet;
import com.belrofen.friendsmobile.Model.VarientGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


public class Filter_Products {
    private Dialog dialog;

    View view;

    SearchableSpinner spinnercategory,spinnerbrand,spinnervarient,spinnercolor;

    /**
     * Each list is written by its task's background thread and read by that spinner's selection
     * listener, which treats the spinner position as an index into it; a newer fetch replaces the
     * list the listener reads.
     */
    ArrayList<MainCategoryGetSet> categoryGetSetArrayList = null;
    ArrayList<MainCategoryGetSet> brandGetSetArrayList = null;
    ArrayList<VarientGetSet> varientGetSets = null;
    ArrayList<ColorGetSet> colorGetSets = null;

    /**
     * Static, so the ids are shared by every instance and outlive the dialog. Category and brand
     * start at -1 and variant and color at 0, the same values the constructor restores.
     */
    static int CategoryId=-1;
    static int BrandId=-1;
    static int VarientId=0;
    static int Colorid=0;


    WebAPIHandler webAPIHandler;

    LinearLayout layoutbrand, layoutSize, layoutColor;

    private Context context;
    public interface Filter_ProductsInterface {
        void ApplyOnClick(View view);
    }

    /**
     * Replaced on each FilterProduct call; the Apply button hands it only its own view, so the
     * chosen ids are not passed and stay in the static fields.
     */
    public Filter_ProductsInterface applyonClickListener;

    /**
     * Resets the shared ids so a new filter starts from the initial values, even if an earlier
     * instance left a selection behind.
     */
    public Filter_Products(Context context){
        this.context = context;
        webAPIHandler = new WebAPIHandler(this.context);
        CategoryId=-1;
        BrandId=-1;
        VarientId=0;
        Colorid=0;

    }


    /**
     * Builds and shows a new dialog on each call. Because it is not cancelable, the back key does
     * not close it; only Apply or Cancel do.
     */
    public void FilterProduct(Filter_ProductsInterface filter_productsInterface) {
        applyonClickListener=filter_productsInterface;

        dialog = new Dialog(context);
        dialog.setCancelable(false);

        // The transparent window background lets the inflated layout's own background show, and
        // the window is later stretched to full width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.filter_product, null);

        spinnercategory = view.findViewById(R.id.spinnercat);
        spinnerbrand = view.findViewById(R.id.spinnerbrand);
        spinnervarient = view.findViewById(R.id.spinnervarient);
        spinnercolor = view.findViewById(R.id.spinnercolor);

        layoutbrand = view.findViewById(R.id.layoutbrand);
        layoutSize = view.findViewById(R.id.layoutSize);
        layoutColor = view.findViewById(R.id.layoutColor);

        Button btnApply = view.findViewById(R.id.apply_btn);
        Button btncancel = view.findViewById(R.id.cancel_btn);


        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback runs before the dismiss, while the dialog is still showing.
                applyonClickListener.ApplyOnClick(view);
                dialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // The category fetch starts before the dialog is shown, and its onPostExecute fills the
        // spinner later on the UI thread.
        new AsycLoadMainCat().execute();

        dialog.setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }


    protected class AsycLoadMainCat extends AsyncTask<Void, JSONObject, ArrayList<MainCategoryGetSet>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<MainCategoryGetSet> doInBackground(Void... params) {

            try {

                // Any exception is logged and swallowed, so the field keeps its earlier value,
                // which is null on the first run, and onPostExecute then skips filling the
                // spinner.
                String serverResponse = webAPIHandler.GetData(URLs.asyncGetSliderCategory);

                JSONParser jsonParser = new JSONParser();
                categoryGetSetArrayList = jsonParser.parseMainCat(serverResponse);
            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }

            return categoryGetSetArrayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<MainCategoryGetSet> mainlistPair) {

            // With a null or empty list the spinner stays empty and gets no listener, so the chain
            // stops here.
            if (mainlistPair != null && mainlistPair.size() > 0) {

                List list = new ArrayList();
                final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
                for (int i = 0; i < mainlistPair.size(); i++) {

                    // Labels are added in list order, so adapter position i matches index i of the
                    // parsed list.
                    list.add(mainlistPair.get(i).getMainCategoryName());
                }
                spinnercategory.setTitle("Select Category");
                spinnercategory.setPositiveButton("OK");
                spinnercategory.setAdapter(adapter);


                // Choosing a category loads its brands
                spinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // A Spinner normally reports its first item once after the adapter is set,
                        // so the first category's brands usually load without a tap.
                        CategoryId=categoryGetSetArrayList.get(position).getMainCategoryid();


                        // Each selection starts a new task without cancelling earlier ones.
                        new Filter_Products.AsycLoadBrand().execute();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }
        }
    }


    /**
     * Second step: fetches the brands of the chosen category and fills the brand spinner.
     */
    protected class AsycLoadBrand extends AsyncTask<Void, JSONObject, ArrayList<MainCategoryGetSet>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<MainCategoryGetSet> doInBackground(Void... params) {

            try {

                // The URL is the brand base plus the category id, so category 7 gives
                // asyncGetBrandFilter followed by "7".
                String serverResponse = webAPIHandler.GetData(URLs.asyncGetBrandFilter + CategoryId);

                JSONParser jsonParser = new JSONParser();
                brandGetSetArrayList = jsonParser.parseBrandFilter(serverResponse);
            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }

            return brandGetSetArrayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<MainCategoryGetSet> mainlistPair) {

            if (mainlistPair != null && mainlistPair.size() > 0) {

                // The layout is only ever made visible, never hidden again, so an earlier brand
                // list stays on screen when a later fetch returns nothing.
                layoutbrand.setVisibility(View.VISIBLE);

                List list = new ArrayList();
                final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
                for (int i = 0; i < mainlistPair.size(); i++) {

                    list.add(mainlistPair.get(i).getMainCategoryName());
                }
                spinnerbrand.setTitle("Select Brand");
                spinnerbrand.setPositiveButton("OK");
                spinnerbrand.setAdapter(adapter);


                // Choosing a brand loads its variants
                spinnerbrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Brands use the same model as categories, so the id comes from
                        // getMainCategoryid. Position maps to brandGetSetArrayList because labels
                        // were added in its order.
                        BrandId=brandGetSetArrayList.get(position).getMainCategoryid();

                        new Filter_Products.AsycLoadSize().execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }
        }
    }



    /**
     * Third step: fetches the variants for the chosen category and brand and fills the variant
     * spinner.
     */
    protected class AsycLoadSize extends AsyncTask<Void, JSONObject, ArrayList<VarientGetSet>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<VarientGetSet> doInBackground(Void... params) {

            try {

                // The ids are joined with slashes, so category 7 and brand 3 give the variant base
                // followed by "7/3".
                String serverResponse = webAPIHandler.GetData(URLs.asyncGetVarient + CategoryId + "/" + BrandId);

                JSONParser jsonParser = new JSONParser();
                varientGetSets = jsonParser.parseVarient(serverResponse);
            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }

            return varientGetSets;
        }

        @Override
        protected void onPostExecute(final ArrayList<VarientGetSet> varientslistPair) {

            if (varientslistPair != null && varientslistPair.size() > 0) {

                layoutSize.setVisibility(View.VISIBLE);

                List list = new ArrayList();
                final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
                for (int i = 0; i < varientslistPair.size(); i++) {

                    // The '+' to '-' change affects only the shown label; the id is still taken
                    // from the unmodified list by position.
                    list.add(varientslistPair.get(i).getVarient().replace("+","-"));
                }
                spinnervarient.setTitle("Select Varient");
                spinnervarient.setPositiveButton("OK");
                spinnervarient.setAdapter(adapter);


                // Choosing a variant loads its colors
                spinnervarient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The variant's own id is kept, and the next step adds it to the color
                        // URL.
                        VarientId=varientGetSets.get(position).getId();

                        new Filter_Products.AsycLoadColor().execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }
        }
    }



    /**
     * Last step: fetches colors for the chosen category, brand and variant; choosing a color
     * starts no further fetch.
     */
    protected class AsycLoadColor extends AsyncTask<Void, JSONObject, ArrayList<ColorGetSet>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ColorGetSet> doInBackground(Void... params) {

            try {

                // With category 7, brand 3 and variant 12 the URL ends in "7/3/12".
                String serverResponse = webAPIHandler.GetData(URLs.asyncGetColor + CategoryId + "/" + BrandId + "/" + VarientId);

                JSONParser jsonParser = new JSONParser();
                colorGetSets = jsonParser.parseColorFilter(serverResponse);
            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }

            return colorGetSets;
        }

        @Override
        protected void onPostExecute(final ArrayList<ColorGetSet> colorlistPair) {

            if (colorlistPair != null && colorlistPair.size() > 0) {

                layoutColor.setVisibility(View.VISIBLE);

                List list = new ArrayList();
                final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
                for (int i = 0; i < colorlistPair.size(); i++) {

                    list.add(colorlistPair.get(i).getColorName());
                }
                spinnercolor.setTitle("Select Color");
                spinnercolor.setPositiveButton("OK");
                spinnercolor.setAdapter(adapter);


                spinnercolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        layoutColor.setVisibility(View.VISIBLE);
                        // Only the id is stored; it is read from colorGetSets by position,
                        // matching the order in which the labels were added.
                        Colorid=colorGetSets.get(position).getColorId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }
        }
    }

}
