/*
 * Shows one product's detail screen: the price, with a struck-through old rate and a discount when
 * there is one, a row of color swatches, size and quantity spinners for the chosen color, an image
 * slider, and a row of other products from the same category. onCreateView fills the price from
 * constructor or saved values, then starts AsyncGetColor and the related-products task.
 * AsyncGetColor installs the swatch adapter, and binding the selected swatch calls getcolordata,
 * which runs AsyncLoadProductByColor to load sizes, stock, images and rates and rebuild the
 * spinners. The fields ssize, ssizeid, scolor, scolorid, srate, sdiscount and sqty are shared
 * state: the tasks and listeners write them, and the add-to-cart and buy-now handlers read them. A
 * logged-in user's cart entry goes to the server through AsyncUploadCart, and anyone else's goes
 * to the local SQLite cart.
 */
package com.belrofen.friendsmobile.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.belrofen.friendsmobile.Adapter.MainPageProductAdapter;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Model.ColorDetailGetSet;
import com.belrofen.friendsmobile.Model.ProductGetSet;
import com.belrofen.friendsmobile.MyApplication;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.SQLiteHelper;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class ItemDetailsFragment extends Fragment {
    TextView out_of_stock;
    RecyclerView colorrecyclerView,recyclerView;
    /**
     * Filled inside AsyncUploadCart from the session's user details; only its "UserId" entry is
     * read.
     */
    HashMap<String,String>user;
    /**
     * Parallel arrays split on "/" from the first color-detail record, where index i in each
     * refers to the same size. For example, sizes "S/M" with quantities "3/0" mean S has 3 in
     * stock and M has none. CImages holds image names for the slider, and CImages[0] is the image
     * stored with local cart rows.
     */
    String[] CSize,CSizeId,CQuantity,CImages,CProductColorRate,CProductColorDiscount;
    SQLiteHelper sqLiteHelper;
    public LinearLayout offer_layout;
    public TextView productName,Desc,oldRate, rate,offer;
    Spinner spinnerqty, spinnersize;
    SliderLayout sliderLayout;
    LinearLayout layoutsize,layoutButtons;
    /**
     * "-1" marks that no size or color has been chosen yet; the swatch adapter also uses scolor
     * "-1" to take the first bound color as the default.
     */
    String ssize="-1",ssizeid="-1",scolor= "-1",scolorid= "-1";
    /**
     * Quantity choices "1".."n" for the current size, capped at 50. The same list instance backs
     * the quantity spinner's adapter, so it is cleared and refilled in place rather than replaced.
     * Its size is stored with local cart rows.
     */
    final ArrayList<String> qty = new ArrayList<>();
    TextView add_to_cart,buy_now;
    /**
     * A single span instance, reused each time the old rate is struck through.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
    View view;
    int CategoryId;
    int ProductId,ProductPrice,ProductDiscount;
    String ProductName,Image,Quantity,Color,ColorId,Description;
    /**
     * Full constructor. Image keeps only the text before the first "/", so "a.jpg/b.jpg" becomes
     * "a.jpg".
     */
    public ItemDetailsFragment(int CategoryId,int ProductId, String ProductName, int ProductPrice, int ProductDiscount, String Image, String Quantity, String Color, String ColorId, String Description) {
        this.CategoryId=CategoryId;
        this.ProductId=ProductId;
        this.ProductName=ProductName;
        this.ProductPrice=ProductPrice;
        this.ProductDiscount=ProductDiscount;
        this.Image=Image.split("/")[0];
        this.Quantity=Quantity;
        this.Color=Color;
        this.ColorId=ColorId;
        this.Description=Description;
    }
    /**
     * String forms of the undiscounted rate, the discount and the chosen quantity. onCreateView,
     * the color-detail task and the size listener write them, and both cart paths send them.
     */
    String sdiscount,srate,sqty;
    /**
     * Fields not passed here stay at their defaults; with ProductDiscount left at 0, no offer
     * block is shown until color details arrive.
     */
    public ItemDetailsFragment(int CategoryId, int ProductId, String ProductName, int ProductPrice, int ProductDiscount) {
        this.CategoryId=CategoryId;
        this.ProductId=ProductId;
        this.ProductName=ProductName;
        this.ProductPrice=ProductPrice;
        this.ProductDiscount=ProductDiscount;
    }
    /**
     * Price and discount stay 0 here, so the initial price shows the currency symbol followed by 0
     * until the color-detail task replaces it.
     */
    public ItemDetailsFragment(int CategoryId, int ProductId, String ProductName) {
        this.CategoryId=CategoryId;
        this.ProductId=ProductId;
        this.ProductName=ProductName;
    }

    /**
     * CategoryId stays 0, and the related-products request is built with that value.
     */
    public ItemDetailsFragment(int ProductId) {
        this.ProductId=ProductId;
    }

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment; the
     * product values then come from the saved state in onCreateView.
     */
    public ItemDetailsFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CategoryId", CategoryId);
        outState.putInt("ProductId", ProductId);
        outState.putString("ProductName", ProductName);
        outState.putInt("ProductPrice", ProductPrice);
        outState.putInt("ProductDiscount", ProductDiscount);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the activity is recreated, the product comes back from the saved state.
        if (savedInstanceState != null) {
            CategoryId = savedInstanceState.getInt("CategoryId");
            ProductId = savedInstanceState.getInt("ProductId");
            ProductName = savedInstanceState.getString("ProductName");
            ProductPrice = savedInstanceState.getInt("ProductPrice");
            ProductDiscount = savedInstanceState.getInt("ProductDiscount");
        }
        view = inflater.inflate(R.layout.fragment_item_details, container, false);
        // Hides any open soft keyboard left by the previous screen.
        MainActivity.hideSoftKeyboard(getActivity());
        sqLiteHelper=new SQLiteHelper(getContext());
        productName = view.findViewById(R.id.productName);
        Desc = view.findViewById(R.id.Desc);
        oldRate = view.findViewById(R.id.oldRate);
        rate = view.findViewById(R.id.rate);
        offer = view.findViewById(R.id.offer);
        offer_layout = view.findViewById(R.id.offer_layout);
        spinnerqty = view.findViewById(R.id.spinnerqty);
        spinnersize = view.findViewById(R.id.spinnersize);
        layoutsize=view.findViewById(R.id.layoutsize);
        layoutButtons=view.findViewById(R.id.layoutButtons);
        out_of_stock=view.findViewById(R.id.out_of_stock) ;
        // Initial price from the constructor values. For example, price 500 with discount 50 shows
        // 500 struck through, a rate of 450 and "50 off". In both branches srate keeps the
        // undiscounted price and sdiscount keeps the discount, so the cart receives the two
        // separately.
        if (ProductDiscount == 0) {
            offer_layout.setVisibility(View.GONE);
            rate.setText(getContext().getResources().getString(R.string.Rs) + ProductPrice);
            srate=ProductPrice+"";
            sdiscount=ProductDiscount+"";
        } else {
            offer_layout.setVisibility(View.VISIBLE);
            // BufferType.SPANNABLE makes getText return a Spannable, which the next line casts to
            // so it can set the strike span over the whole string.
            oldRate.setText(getContext().getResources().getString(R.string.Rs) + ProductPrice, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) oldRate.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, (getContext().getResources().getString(R.string.Rs) + ProductPrice).length(), Spannable.SPAN_INTERMEDIATE);
            rate.setText(getContext().getResources().getString(R.string.Rs) + ( ProductPrice - ProductDiscount));
            offer.setText(getContext().getResources().getString(R.string.Rs) + ProductDiscount + " off");
            srate=ProductPrice+"";
            sdiscount=ProductDiscount+"";
        }

        // Resets the size marker; the color-detail task sets a real size later, if the color has
        // sizes.
        ssize="-1";
        productName.setText(ProductName);
        recyclerView =  view.findViewById(R.id.recproduct);
        colorrecyclerView =  view.findViewById(R.id.color_recycler_view);
        // Both lists scroll horizontally.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        colorrecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        add_to_cart=view.findViewById(R.id.add_to_cart);
        buy_now=view.findViewById(R.id.buy_now);
        // Add to cart reads the chosen quantity, and reads the size spinner only when the
        // color-detail task has set a size. It relies on the quantity adapter and CImages that the
        // task installs. A logged-in user's entry is uploaded and the cart badge refreshed;
        // otherwise a local row is written.
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sqty = spinnerqty.getSelectedItem().toString();
                if(!ssize.equals("-1"))
                {
                    ssize=spinnersize.getSelectedItem().toString();
                }
                UserSessionManager userSessionManager=new UserSessionManager(getContext());
                if(userSessionManager.isUserLoggedIn()){
                    new AsyncUploadCart().execute();
                    ((MainActivity)getActivity()).updatecart();
                }else{
                    // A result of zero or less counts as no row for this product, color id and
                    // size id; only then is a local row inserted. An existing row gets no message
                    // on this path.
                    int a=sqLiteHelper.checkRecordExist(ProductId,scolorid,ssizeid);
                    if(a <=0){
                        sqLiteHelper.insertCart(ProductId,ProductName,ssize,ssizeid,scolor,
                                scolorid,sqty,srate,
                                sdiscount,CImages[0],qty.size()+"");
                        ((MainActivity)getActivity()).updatecart();
                    }
                }
            }
        });
        // Buy now follows the same steps as add to cart, but warns with a toast when a local row
        // already exists. It then opens the cart screen either way. The upload runs
        // asynchronously, so the cart screen is added before the server answers.
        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sqty = spinnerqty.getSelectedItem().toString();
                if(!ssize.equals("-1"))
                {
                    ssize=spinnersize.getSelectedItem().toString();
                }
                UserSessionManager userSessionManager=new UserSessionManager(getContext());
                if(userSessionManager.isUserLoggedIn()){
                    new AsyncUploadCart().execute();
                    ((MainActivity)getActivity()).updatecart();
                }else{
                    int a=sqLiteHelper.checkRecordExist(ProductId,scolorid,ssizeid);
                    if(a <=0){
                        sqLiteHelper.insertCart(ProductId,ProductName,ssize,ssizeid,scolor,
                                scolorid,sqty,srate,
                                sdiscount,CImages[0],qty.size()+"");
                        ((MainActivity)getActivity()).updatecart();
                    }
                    else {
                        Toast.makeText(getContext(), "Product Already Exist", Toast.LENGTH_SHORT).show();
                    }
                }
                // Places the cart fragment over this one and records the transaction so Back
                // returns here.
                goToFragment(new CartListFragment(),true);
            }
        });
        // The color list and the related products load in independent tasks. The color task drives
        // the image, size and quantity loads through the swatch adapter.
        new AsyncGetColor().execute();
        try {
            new AsycSimiralLoadProduct().execute();
        }catch (Exception ex){

        }
        return view;
    }
    /**
     * Posts the product id, quantity, size id, color id and user id to the cart endpoint. In
     * onPostExecute, "ok" raises the app-wide cart counter and refreshes the badge, and "created"
     * means the item is already in the cart. Any other reply, including an exception message from
     * doInBackground, is shown followed by " !!!".
     */
    protected class AsyncUploadCart extends AsyncTask<Void,Void,String> {
        ProgressDialog pDialog;
        ArrayList<CartListGetSet> arrayList;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... voids) {
            // An empty size is turned back into the "-1" marker before the request is built.
            if(ssize=="")
            {
                ssize="-1";
            }
            // The session is read on the background thread only to get the user id for the
            // request.
            UserSessionManager userSessionManager=new UserSessionManager(getContext());
            user= userSessionManager.getUserDetails();
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", ProductId);
            map.put("pqty", sqty);
            map.put("Size", ssizeid);
            map.put("Color", scolorid);
            map.put("UserId", user.get("UserId"));
            try {
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                return webAPIHandler.httpPost(URLs.asyncInsertCart1,map);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning the message, rather than null, lets onPostExecute show it to the user
                // as a toast.
                return e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Replies are matched case-insensitively.
            if ("ok".equalsIgnoreCase(result)){
                MyApplication.cartitem++;
                ((MainActivity)getContext()).updatecart();
                Toast.makeText(getContext(), "Added To Cart", Toast.LENGTH_SHORT).show();
            }else if ("created".equalsIgnoreCase(result)){
                Toast.makeText(getContext(), "Product Already Exist", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getContext(), result + " !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Adds frag into the container view on top of this fragment, rather than replacing it, and
     * commits.
     */
    public void goToFragment(Fragment frag, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.add(R.id.container, frag).commit();
    }

    /**
     * Rebuilds the slider from a list of image names, so switching color replaces the previous
     * images.
     */
    public void setupslider(String Image[]) {
        sliderLayout = view.findViewById(R.id.slider);
        // Clearing first stops slides from earlier colors from piling up.
        sliderLayout.removeAllSliders();
        for (int i = 0; i < Image.length; i++) {
            // One slide per image name, each loaded from the product image path and scaled to fit
            // inside the view without cropping.
            DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
            defaultSliderView
                    .description("")
                    .image("http://storefront.example/img/product/"+Image[i]);
                    defaultSliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);

            sliderLayout.addSlider(defaultSliderView);
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                }


            });

        }
        // Auto-cycling is stopped after setup, so slides change only when the user swipes; the
        // 4000 ms duration applies only if cycling is restarted.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setDuration(4000);
        sliderLayout.stopAutoCycle();
    }

    /**
     * Loads the details for ProductId in one color. A non-cancelable progress dialog stays up
     * while the request runs and is dismissed in onPostExecute on every path, including a null
     * result.
     */
    protected class AsyncLoadProductByColor extends AsyncTask<Void,Void,ArrayList<ColorDetailGetSet>> {
        ProgressDialog pDialog;
        ArrayList<ColorDetailGetSet> arrayList;
        /**
         * The color id for this request, which shadows the fragment's own ColorId field.
         */
        String ColorId;

        public AsyncLoadProductByColor(String colorId) {
            ColorId = colorId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("प्रतीक्षा करें...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected ArrayList<ColorDetailGetSet> doInBackground(Void... voids) {
            try {
                // The request path is the base URL, then ProductId, then "/" and the color id.
                Log.d("URL", URLs.asyncgetcolordetail+ProductId+"/"+ColorId);
                arrayList = new JSONParser().parseColorDetail(new WebAPIHandler(getContext()).GetData(URLs.asyncgetcolordetail+ProductId+"/"+ColorId));
            } catch (Exception ex) {
                // Any failure in the request or parsing yields null, and onPostExecute then only
                // dismisses the dialog.
                return null;
            }
        return arrayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<ColorDetailGetSet> arrayList) {
            super.onPostExecute(arrayList);
            if(arrayList!=null&&arrayList.size()!=0)
            {
                // Only the first record is used; each of its "/"-separated strings becomes one of
                // the parallel arrays.
                CSize=arrayList.get(0).getSize().split("/");
                CSizeId=arrayList.get(0).getSizeid().split("/");
                CQuantity=arrayList.get(0).getQuantity().split("/");
                CImages=arrayList.get(0).getImages().split("/");
                CProductColorRate=arrayList.get(0).getProductColorRate().split("/");
                CProductColorDiscount=arrayList.get(0).getProductColorDiscount().split("/");
                setupslider(CImages);
                qty.clear();
                // The quantity options follow the first size's stock, capped at 50. Stock 7 gives
                // "1".."7", stock 120 gives "1".."50", and stock 0 leaves the list empty.
                if(Integer.parseInt(arrayList.get(0).getQuantity().split("/")[0])<50) {
                    for (int i = 1; i <= Integer.parseInt(arrayList.get(0).getQuantity().split("/")[0]); i++) {
                        qty.add("" + i);
                    }
                }else {
                    for (int i = 1; i <= 50; i++) {
                        qty.add("" + i);
                    }
                }
                // The description arrives as HTML and is rendered as styled text.
                Desc.setText(Html.fromHtml(arrayList.get(0).getDescription()));
                // The first size's rate and discount replace the constructor price; for example,
                // rate 800 with discount 100 shows 700 and "100".
                if (CProductColorDiscount[0].equals("0")) {
                    offer_layout.setVisibility(View.GONE);
                    rate.setText(getContext().getResources().getString(R.string.Rs) + CProductColorRate[0]);
                    srate= CProductColorRate[0];
                    sdiscount=CProductColorDiscount[0];
                } else {
                    offer_layout.setVisibility(View.VISIBLE);
                    oldRate.setText(getContext().getResources().getString(R.string.Rs) + CProductColorRate[0]);
                    rate.setText(getContext().getResources().getString(R.string.Rs) + (Integer.parseInt(CProductColorRate[0])-Integer.parseInt(CProductColorDiscount[0])));
                    offer.setText(getContext().getResources().getString(R.string.Rs) + CProductColorDiscount[0]);
                    srate= CProductColorRate[0];
                    sdiscount=CProductColorDiscount[0];
                }

                // This adapter wraps the qty list itself, so the size listener below can refill
                // qty and call notifyDataSetChanged on it.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, qty);
                spinnerqty.setAdapter(adapter);
                // An empty or "-1" size string means the color has no sizes. The size spinner is
                // hidden and ssize is set to "-1", so the click handlers skip reading it.
                if(arrayList.get(0).getSize().equals("")||arrayList.get(0).getSize().equals("-1"))
                {
                    spinnersize.setVisibility(View.GONE);
                    ssize="-1";
                    // Zero stock leaves no quantity to choose: the buttons give way to the
                    // out-of-stock label.
                    layoutButtons.setVisibility(qty.isEmpty() ? View.GONE : View.VISIBLE);
                    out_of_stock.setVisibility(qty.isEmpty() ? View.VISIBLE : View.GONE);
                }else {
                    // The first size is the default choice until the user picks another.
                    ssize = CSize[0];
                    ssizeid = CSizeId[0];
                    if (ssize == "") {
                        spinnersize.setVisibility(View.GONE);
                        ssize="-1";
                    }
                    // Zero stock for the first size hides the buttons and shows the out-of-stock
                    // label.
                    if(Integer.parseInt(arrayList.get(0).getQuantity().split("/")[0])==0)
                    {
                        layoutButtons.setVisibility(View.GONE);
                        out_of_stock.setVisibility(View.VISIBLE);
                    }else {
                        layoutButtons.setVisibility(View.VISIBLE);
                        out_of_stock.setVisibility(View.GONE);
                    }
                    // The size spinner lists CSize, and its positions match the indexes of
                    // CSizeId, CQuantity and the rate arrays.
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, CSize);
                    spinnersize.setAdapter(adapter1);
                    spinnersize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // When a size is chosen, ssizeid follows the selected position, and
                            // that size's stock decides whether the buttons or the out-of-stock
                            // label show.
                            ssizeid = CSizeId[spinnersize.getSelectedItemPosition()];
                            if(Integer.parseInt(arrayList.get(0).getQuantity().split("/")[spinnersize.getSelectedItemPosition()])==0)
                            {
                                layoutButtons.setVisibility(View.GONE);
                                out_of_stock.setVisibility(View.VISIBLE);
                            }else {
                                layoutButtons.setVisibility(View.VISIBLE);
                                out_of_stock.setVisibility(View.GONE);
                            }
                            // The quantity list is refilled for the chosen size with the same cap
                            // of 50. For example, stock 3 gives "1".."3", and the spinner redraws
                            // through the shared adapter.
                            qty.clear();
                            if(Integer.parseInt(arrayList.get(0).getQuantity().split("/")[spinnersize.getSelectedItemPosition()])<50) {
                                for (int j = 1; j <= Integer.parseInt(arrayList.get(0).getQuantity().split("/")[spinnersize.getSelectedItemPosition()]); j++) {
                                    qty.add("" + j);
                                }
                            }
                            else {
                                for (int j = 1; j <= 50; j++) {
                                    qty.add("" + j);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The rate and discount are read at index a, taken from the spinner's
                            // first visible position rather than the selected position.
                            int a=spinnersize.getFirstVisiblePosition();
                            if (CProductColorDiscount[a].equals("0")) {
                                offer_layout.setVisibility(View.GONE);
                                rate.setText(getContext().getResources().getString(R.string.Rs) + CProductColorRate[a]);
                                srate= CProductColorRate[a];
                                sdiscount=CProductColorDiscount[a];
                            } else {
                                offer_layout.setVisibility(View.VISIBLE);
                                oldRate.setText(getContext().getResources().getString(R.string.Rs) + CProductColorRate[a], TextView.BufferType.SPANNABLE);
                                Spannable spannable = (Spannable) oldRate.getText();
                                spannable.setSpan(STRIKE_THROUGH_SPAN, 0, (getContext().getResources().getString(R.string.Rs) + CProductColorRate[a]).length(), Spannable.SPAN_INTERMEDIATE);
                                // The shown rate is rate minus discount at index a; for example,
                                // 600 and 50 show 550, with 600 struck through and "50 off".
                                rate.setText(getContext().getResources().getString(R.string.Rs) +(Integer.parseInt(CProductColorRate[a])-( Integer.parseInt(CProductColorDiscount[a]))));
                                offer.setText(getContext().getResources().getString(R.string.Rs) + CProductColorDiscount[a]+" off");
                                srate= CProductColorRate[a];
                                sdiscount=CProductColorDiscount[a];
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

            }
            // Runs after every result, so the dialog shown in onPreExecute never stays up.
            pDialog.dismiss();
        }
    }

    /**
     * Swatch adapter in which Color holds color image names and ColorId the matching ids at the
     * same index. selectedindex starts at 0, so the first swatch is highlighted and its details
     * are loaded when it is bound.
     */
    public class ItemDetailColorShowRecycler extends RecyclerView.Adapter<ItemDetailColorShowRecycler.MyHolder> {
        Context context;
        String[] Color,ColorId;

        CardView previous_cardview_selected;
        int  selectedindex=0;

        public ItemDetailColorShowRecycler(Context context, String[] Color, String[] ColorId) {
            this.Color = Color;
            this.ColorId = ColorId;
            this.context = context;
        }



        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_color, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemDetailColorShowRecycler.MyHolder holder, final int position) {
                // Each swatch image is loaded by name from the color asset path and cached on disk
                // in all forms.
                Glide.with(context).load("http://storefront.example/assets/Color/"+Color[position]).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.lidcs_color_img);
            // While no color has been chosen, the first row bound becomes the chosen color and id.
            if(scolor=="-1")
            {
                scolor= Color[position];
                scolorid=ColorId[position];
            }
                // The selected row starts a detail load every time it is bound, so each rebind,
                // such as one after notifyDataSetChanged, requests its details again.
                if(selectedindex==position) {
                    holder.lidcs_cardview.setBackgroundColor(context.getResources().getColor(R.color.selected_background));
                    getcolordata(Color[position], ColorId[position]);//call to get color
                }
                else
                holder.lidcs_cardview.setBackgroundColor(context.getResources().getColor(R.color.not_selected_background));
                // Swatches are clickable only when there is more than one color. A click records
                // the new index, redraws every row, highlights this one, loads its details and
                // stores it as the chosen color.
                if(Color.length>1) {
                    holder.lidcs_cardview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedindex = position;
                            notifyDataSetChanged();
                            holder.lidcs_cardview.setBackgroundColor(context.getResources().getColor(R.color.selected_background));
                            getcolordata(Color[position], ColorId[position]);
                            scolor= Color[position];
                            scolorid=ColorId[position];
                        }
                    });
                }
        }

        @Override
        public int getItemCount() {
            // One row per color image name.
            return Color.length;
        }

        /**
         * Caches the swatch image, layout and card views found in each inflated row.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView lidcs_color_img;
            LinearLayout lidcs_main_layout;
            CardView lidcs_cardview;

            public MyHolder(View itemView) {
                super(itemView);
                lidcs_color_img = itemView.findViewById(R.id.lidcs_color_img);
                lidcs_main_layout = itemView.findViewById(R.id.lidcs_main_layout);
                lidcs_cardview = itemView.findViewById(R.id.lidcs_cardview);
            }
        }
    }

    /**
     * Starts a new detail task for colorId on each call; concurrent calls each show their own
     * progress dialog.
     */
    public void getcolordata(String color, String colorId) {
        new AsyncLoadProductByColor(colorId).execute();
    }
    /**
     * Loads the products listed under "1/" plus CategoryId, drops the product on screen and shows
     * the rest in the horizontal related list. A failed or empty load shows "No Product Found".
     */
    protected class AsycSimiralLoadProduct extends AsyncTask<Void, Void, ArrayList<ProductGetSet>> {
        ArrayList<ProductGetSet> productGetSetArrayList = null;

        public AsycSimiralLoadProduct() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ProductGetSet> doInBackground(Void... voids) {
            WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
            String response = "";
            try {
                // Any exception leaves productGetSetArrayList null, which onPostExecute treats as
                // no products.
                response = webAPIHandler.GetData(URLs.asyncGetProductWiseProducts+"1/"+CategoryId);
                productGetSetArrayList = new JSONParser().parseMainPageProduct(response);
            } catch (Exception e) {
                Log.d("AsyncYoutube", "" + e.getMessage());
            }
            return productGetSetArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductGetSet> productGetSetArrayList1) {

            if (productGetSetArrayList1 != null && productGetSetArrayList1.size() > 0) {
                for (int i = 0; i < productGetSetArrayList1.size(); i++) {
                    // Entries with the same id as the product on screen are removed from the
                    // related list.
                    if (productGetSetArrayList1.get(i).getProductid() == ProductId) {
                        productGetSetArrayList1.remove(i);
                    }
                }
                // The third argument, 1, is passed to MainPageProductAdapter as given.
                MainPageProductAdapter mainPageAdapter = new MainPageProductAdapter(getContext(), productGetSetArrayList1,1);
                recyclerView.setAdapter(mainPageAdapter);
            } else {
                Toast.makeText(getContext(), "No Product Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the colors for ProductId, copies each color's image name and id into two parallel
     * arrays, and installs the swatch adapter. Binding that adapter's first row starts the first
     * detail load.
     */
    protected class AsyncGetColor extends AsyncTask<Void,Void,ArrayList<ColorDetailGetSet>> {
        ArrayList<ColorDetailGetSet> arrayList;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ColorDetailGetSet> doInBackground(Void... voids) {
            try {
                Log.d("URL", URLs.asyncgetcolor1+ProductId);
                arrayList = new JSONParser().parseColor(new WebAPIHandler(getContext()).GetData(URLs.asyncgetcolor1+ProductId));
            } catch (Exception ex) {
                return null;
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<ColorDetailGetSet> arrayList) {
            super.onPostExecute(arrayList);
            // A null or empty result installs no adapter, so no images, sizes or quantity options
            // load for the product.
            if (arrayList != null) {
                String[] CImg=new String[arrayList.size()];
                String[] CImgId=new String[arrayList.size()];

                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        CImg[i]=arrayList.get(i).getColorimg();
                        CImgId[i]=arrayList.get(i).getColorId();
                    }
                    ItemDetailColorShowRecycler colorShowRecycler = new ItemDetailColorShowRecycler(getContext(), CImg, CImgId);
                    colorrecyclerView.setAdapter(colorShowRecycler);
                }
            }
        }
    }

}
