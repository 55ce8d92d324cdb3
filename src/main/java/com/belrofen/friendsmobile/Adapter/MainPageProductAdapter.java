/*
 * Renders product cards with name, price, optional discount and image, and lets the user open a
 * product's details or share it. onBindViewHolder formats prices from each ProductGetSet, loads
 * the first image with Picasso and wires two taps. Tapping the card opens an ItemDetailsFragment
 * through goToFragment, and tapping the share icon checks the storage permission before starting
 * AsyncShareProduct. That task fetches the full-size bitmap with Glide in the background, then on
 * the main thread builds a message with the product link and the user's referral code and passes
 * both to ImageShareClass. The context must be the MainActivity instance, since it is cast to
 * Activity, FragmentActivity and MainActivity.
 */
package com.belrofen.friendsmobile.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;
import com.belrofen.friendsmobile.Fragments.ItemDetailsFragment;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.Model.ProductGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.ImageShareClass;
import com.belrofen.friendsmobile.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class MainPageProductAdapter extends RecyclerView.Adapter<MainPageProductAdapter.MainPageProductHolder> {
    Context context;
    ArrayList<ProductGetSet> arrayList;
    Activity activity;
    View view;
    /**
     * 0 inflates layout_product_item and any other value inflates layout_product_item1; both must
     * contain the ids that onBindViewHolder writes to, or binding fails on a null view.
     */
    int layout = 0;
    /**
     * Session details, filled in AsyncShareProduct.onPostExecute just before the referral code is
     * read from them.
     */
    HashMap<String, String> user;
    /**
     * A single static span reused for every discounted row's old price.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    public MainPageProductAdapter(Context context, ArrayList<ProductGetSet> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.activity = (Activity) context;
    }

    public MainPageProductAdapter(Context context, ArrayList<ProductGetSet> arrayList, int layout) {
        this.context = context;
        this.arrayList = arrayList;
        this.activity = (Activity) context;
        this.layout = layout;
    }

    @NonNull
    @Override
    public MainPageProductAdapter.MainPageProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layout == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_item1, parent, false);
        }
        return new MainPageProductAdapter.MainPageProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainPageProductHolder holder, final int position) {
        holder.productName.setText(arrayList.get(position).getProductname());
        // Example: price 500 and discount 50 give a struck-through old price of 500, an offer of
        // 50 followed by "Off" and a rate of 450, each prefixed with the R.string.Rs text. Without
        // a discount the old price and offer are blanked, so a recycled holder shows no stale
        // values.
        if (arrayList.get(position).getDiscount() > 0) {

            holder.rateOld.setText(context.getResources().getString(R.string.Rs) + arrayList.get(position).getPrice(), TextView.BufferType.SPANNABLE);
            // The SPANNABLE buffer type makes getText return a Spannable, so this cast holds; the
            // span covers the whole prefixed old price.
            Spannable spannable = (Spannable) holder.rateOld.getText();
            spannable.setSpan(MainPageProductAdapter.STRIKE_THROUGH_SPAN, 0, (context.getResources().getString(R.string.Rs) + arrayList.get(position).getPrice()).length(), Spannable.SPAN_COMPOSING);

            holder.offer.setText(context.getResources().getString(R.string.Rs) + arrayList.get(position).getDiscount() + "Off");
            holder.rate.setText(context.getResources().getString(R.string.Rs) + (arrayList.get(position).getPrice() - arrayList.get(position).getDiscount()));
        } else {
            holder.rate.setText(context.getResources().getString(R.string.Rs) + arrayList.get(position).getPrice());
            holder.rateOld.setText("");
            holder.offer.setText("");
        }

        // Only the part of the image field before the first slash is used, so "a.jpg/b.jpg" loads
        // "a.jpg"; the same rule is applied again when sharing.
        Picasso.with(context)
                .load("http://shop.example/img/product/" + arrayList.get(position).getImage().split("/")[0])
                .into(holder.imageView);

        holder.ShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the storage permission, both branches request it with code 1 and nothing
                // is shared on this tap; the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale((MainActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    } else {
                        ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }

                } else {

                    new AsyncShareProduct(position).execute();
                }
            }
        });

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail fragment receives the category id, product id, name, price and
                // discount of the row bound at this position.
                goToFragment(new ItemDetailsFragment(arrayList.get(position).getCategoryid(), arrayList.get(position).getProductid(), arrayList.get(position).getProductname(), arrayList.get(position).getPrice(),arrayList.get(position).getDiscount()), true);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    // share product image with a link to the product
    protected class AsyncShareProduct extends AsyncTask<String, Void, Bitmap> {
        Bitmap productBitmap;
        int position;

        public AsyncShareProduct(int position) {
            this.position = position;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // Glide's get() blocks until the bitmap arrives, which is why it runs in
                // doInBackground; on interruption or a failed load the field stays null.
                productBitmap = Glide.
                        with(context).
                        load("http://shop.example/img/product/" + arrayList.get(position).getImage().split("/")[0]).
                        asBitmap().
                        into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return productBitmap;

        }

        @Override
        protected void onPostExecute(Bitmap productBitmap) {

            // A null bitmap means the download failed, and then nothing is shared.
            if (productBitmap != null) {

                UserSessionManager session = new UserSessionManager(context);
                // get user data from session
                user = session.getUserDetails();
                // The message embeds the product name, a product page link built from the product
                // id, and an app store link whose referrer is the session's "rcode" value.
                String Message = "Now You can buy Product at Acme Shop App.\nCheckout \"" + arrayList.get(position).getProductname() + "\".\nhttp://shop.example/viewproduct.aspx?id=" + arrayList.get(position).getProductid() + "\nDownload Acme Shop app\nhttps://play.google.com/store/apps/details?id=com.belrofen.friendsmobile&hl=en&referrer=" + user.get("rcode");
                new ImageShareClass(context, productBitmap, Message);

            }
        }
    }

    public void goToFragment(Fragment frag, boolean addToBackStack) {
        FragmentTransaction ft = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();

        // Adds the fragment on top of R.id.container and records a back-stack entry so Back
        // returns to the list.
        ft.addToBackStack(null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.add(R.id.container, frag).commit();

    }

    public class MainPageProductHolder extends RecyclerView.ViewHolder {
        TextView productName, rate, rateOld, offer;
        ImageView imageView, ic_wishlist, ShareImage;
        CardView cardview;

        public MainPageProductHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productName);
            imageView = itemView.findViewById(R.id.image);
            rate = itemView.findViewById(R.id.rate);
            rateOld = itemView.findViewById(R.id.rateOld);
            offer = itemView.findViewById(R.id.offer);
            ic_wishlist = itemView.findViewById(R.id.ic_wishlist);
            ShareImage = itemView.findViewById(R.id.ShareImage);
            cardview = itemView.findViewById(R.id.cardview);
        }
    }
}
