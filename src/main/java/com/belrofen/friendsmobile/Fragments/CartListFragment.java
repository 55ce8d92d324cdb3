/*
 * Shows the shopping cart, keeps a running subtotal and passes it to PlaceOrderFragment on
 * checkout. A logged-in user's cart is read from the server; a guest's cart is read from the local
 * SQLite cart. The nested CartListAdapter draws each line and handles delete, plus and minus. For
 * a logged-in user those actions post to the server through AsyncDeleteCart or AsyncUpdateCart,
 * and an "ok" reply starts AsyncGetCart to reload the list and the total. For a guest they write
 * to SQLite and then call getTotalAmount. Each line costs qty * (rate - discount), with every
 * value parsed from a string as an int.
 */
package com.belrofen.friendsmobile.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrofen.friendsmobile.MainActivity;
import com.belrofen.friendsmobile.Model.CartListGetSet;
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

public class CartListFragment extends Fragment {
    RecyclerView rec;
    View view;
    Button shopmore, bAddNew;
    Button checkout;
    /**
     * Session details are read once in onCreateView; the "UserId" entry keys every server request
     * the tasks and adapter below make.
     */
    HashMap<String, String> user;
    /**
     * Holds the sum of qty * (rate - discount) over the cart. getTotalAmount and AsyncGetCart
     * overwrite it, and the checkout button passes its current value to PlaceOrderFragment.
     */
    public int subtotal;
    /**
     * Made visible when there is nothing to list: an empty guest cart, an empty or failed server
     * reply, or the removal of the last guest line.
     */
    LinearLayout layout_cart_empty;
    /**
     * When true, each successful AsyncGetCart rebuilds the adapter from the server list; when
     * false, a reload refreshes only the subtotal and the grand-total label.
     */
    boolean recdataupdate = true;
    public CartListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cart_list, container, false);
        UserSessionManager sessionManager = new UserSessionManager(getContext());
        user = sessionManager.getUserDetails();
        rec = view.findViewById(R.id.recyclerview);
        bAddNew = view.findViewById(R.id.bAddNew);
        layout_cart_empty = view.findViewById(R.id.layout_cart_empty);
        rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        UserSessionManager session = new UserSessionManager(getContext());
        // A logged-in user's cart is loaded from the server asynchronously. A guest's cart is read
        // from SQLite at once, with no network call.
        if (session.isUserLoggedIn() == true) {

            new AsyncGetCart(user.get
                    ("UserId")).execute();


        } else {
            // A non-empty guest cart is shown and totalled immediately through getTotalAmount; an
            // empty one shows only the empty-cart layout and leaves the total label as the layout
            // defines it.
            if (new SQLiteHelper(getContext()).getCartData().size() > 0) {
                rec.setAdapter(new CartListAdapter(getContext(), new SQLiteHelper(getContext()).getCartData()));
                getTotalAmount();
            } else {
                layout_cart_empty.setVisibility(View.VISIBLE);
            }
        }
        shopmore = view.findViewById(R.id.shopmore);
        checkout = view.findViewById(R.id.checkout);
        shopmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both shopmore and bAddNew open MainFragment on top of the cart.
                goToFragment(new MainFragment(), true);
            }
        });
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSessionManager session = new UserSessionManager(getContext());
                // Checkout needs a session. A guest gets only a toast and stays on the cart. A
                // logged-in user carries the subtotal from the last computation into
                // PlaceOrderFragment.
                if (session.isUserLoggedIn() == true) {
                    goToFragment(new PlaceOrderFragment(subtotal), true);
                } else {
                    Toast.makeText(getContext(), "Please Login First !!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        bAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFragment(new MainFragment(), true);
            }
        });
        return view;
    }
    /**
     * Uses add, not replace, so the target is placed on top of R.id.container and the cart
     * fragment stays underneath it. The transaction goes on the back stack, so Back pops the
     * target and returns to the cart.
     */
    public void goToFragment(Fragment fragment, boolean keepBackstack) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        if (keepBackstack)
            ft.addToBackStack(null);
        ft.add(R.id.container, fragment).commit();
    }
    /**
     * Recomputes the guest total from SQLite rather than from the adapter's list, so it includes a
     * write just made by updateCart or deleteCartRow. Example: rate 500, discount 50 and qty 2
     * give 2 * (500 - 50) = 900. Rate, qty and discount must parse as ints, or Integer.parseInt
     * throws NumberFormatException.
     */
    public void getTotalAmount() {
        subtotal = 0;
        ArrayList<CartListGetSet> cartlist = new SQLiteHelper(getContext()).getCartData();

        for (int i = 0; i < cartlist.size(); i++) {
            int rate = Integer.parseInt(cartlist.get(i).getRate());
            int qty = Integer.parseInt(cartlist.get(i).getQty());
            int discount = Integer.parseInt(cartlist.get(i).getDiscount());
            subtotal += qty * (rate - discount);


        }
        // The label shows the Rs string resource followed by the integer, so a subtotal of 900
        // appears as that prefix plus "900".
        TextView txt_grandtotal = view.findViewById(R.id.grandtotalamount);
        txt_grandtotal.setText(getContext().getResources().getString(R.string.Rs) + subtotal);
    }

    /**
     * Fetches the logged-in user's cart by adding UserId to the end of the cart URL. onPostExecute
     * then rebinds the list and recomputes subtotal from the returned lines, not from SQLite. This
     * task is also the reload step after every confirmed server update or delete.
     */
    protected class AsyncGetCart extends AsyncTask<Void, Void, ArrayList<CartListGetSet>> {

        String UserId;

        AsyncGetCart(String UserId) {
            this.UserId = UserId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<CartListGetSet> doInBackground(Void... voids) {
            String response;
            WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
            try {
                response = webAPIHandler.GetData(URLs.asyncGetCart + UserId);
                return new JSONParser().parseCart(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an IOException. The null result sends onPostExecute to the
            // empty-cart branch, which sets the total to zero.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<CartListGetSet> cartgetlist) {
            super.onPostExecute(cartgetlist);
            // The screen was left while the cart loaded: there is nothing to show it on.
            if (!isAdded()) {
                return;
            }
            // A null or empty result goes to the else branch, which shows the empty-cart layout
            // and writes a zero total.
            if (cartgetlist != null && cartgetlist.size() > 0) {
                if (recdataupdate == true) {
                    rec.setAdapter(new CartListAdapter(getContext(), cartgetlist));
                }
                // Reset before summing, so that repeated reloads after each update or delete start
                // from zero and do not add onto the previous total.
                subtotal = 0;


                for (int i = 0; i < cartgetlist.size(); i++) {
                    int rate = Integer.parseInt(cartgetlist.get(i).getRate());
                    int qty = Integer.parseInt(cartgetlist.get(i).getQty());
                    int discount = Integer.parseInt(cartgetlist.get(i).getDiscount());
                    subtotal += qty * (rate - discount);

                }

                TextView txt_grandtotal = view.findViewById(R.id.grandtotalamount);
                txt_grandtotal.setText(getContext().getResources().getString(R.string.Rs) + subtotal);
            } else {
                layout_cart_empty.setVisibility(View.VISIBLE);
                subtotal = 0;
                TextView txt_grandtotal = view.findViewById(R.id.grandtotalamount);
                txt_grandtotal.setText(getContext().getResources().getString(R.string.Rs) + subtotal);
            }
        }
    }

    /**
     * Posts the new quantity for one cart line, identified by user, product, size and colour. It
     * returns the server's reply body, or the exception message if the post fails.
     */
    protected class AsyncUpdateCart extends AsyncTask<Void, Void, String> {

        String UserId;
        String ProductId;
        String Qty;
        String Sizeid;
        String ColorId;

        public AsyncUpdateCart(String UserId, String ProductId,
                               String Qty,
                               String Sizeid, String ColorId) {
            this.UserId = UserId;
            this.ProductId = ProductId;
            this.Qty = Qty;
            this.Sizeid = Sizeid;
            this.ColorId = ColorId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UserId", UserId);
            params.put("pid", ProductId);
            params.put("qty", Qty);
            params.put("Size", Sizeid);
            params.put("Color", ColorId);
            try {
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                return webAPIHandler.httpPost(URLs.asyncUpdateCart, params);

            } catch (IOException e) {
                e.printStackTrace();
                // An exception message will not match "ok", so a failed post leaves the shown cart
                // as it is and starts no reload.
                return e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only an "ok" reply, in any letter case, starts a reload. The reload then replaces
            // the locally computed row amounts and recomputes subtotal from the server's copy.
            if ("ok".equalsIgnoreCase(result)) {
                new AsyncGetCart(user.get
                        ("UserId")).execute();
            }
        }
    }

    /**
     * Removes one line on the server. The line is keyed by user, product, size and colour, as in
     * AsyncUpdateCart, but no quantity is sent.
     */
    protected class AsyncDeleteCart extends AsyncTask<Void, Void, String> {

        String UserId;
        String ProductId;
        String Sizeid;
        String ColorId;

        public AsyncDeleteCart(String UserId, String ProductId,
                               String Sizeid, String ColorId) {
            this.UserId = UserId;
            this.ProductId = ProductId;
            this.Sizeid = Sizeid;
            this.ColorId = ColorId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UserId", UserId);
            params.put("pid", ProductId);
            params.put("Size", Sizeid);
            params.put("Color", ColorId);
            try {
                WebAPIHandler webAPIHandler = new WebAPIHandler(getContext());
                return webAPIHandler.httpPost(URLs.asyncDeleteCart, params);

            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ("ok".equalsIgnoreCase(result)) {

                // The reload rebuilds the list and the total from the server, replacing the row
                // removal the adapter already made on screen.
                new AsyncGetCart(user.get
                        ("UserId")).execute();
                // The counter only drops after the server confirms.
                MyApplication.cartitem = MyApplication.cartitem - 1;
                ((MainActivity) getContext()).updatecart();
            }
        }
    }

    /**
     * Binds CartListGetSet rows to cart items. As an inner class, its click handlers can reach the
     * fragment's user map, async tasks, getTotalAmount and empty-cart layout.
     */
    public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.CartListHolder> {
        Context context;
        View view;
        ArrayList<CartListGetSet> arrayList;
        /**
         * The same StrikethroughSpan instance is reused for every struck-through old price this
         * adapter sets.
         */
        private final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

        public CartListAdapter(Context context, ArrayList<CartListGetSet> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public CartListAdapter.CartListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_cart_list_item, viewGroup, false);
            return new CartListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CartListAdapter.CartListHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.pname.setText(arrayList.get(position).getProductname());
            holder.quantity.setText(arrayList.get(position).getQty());
            // A size of "-1" marks a line with no size, so the size label is hidden; any other
            // value is shown as it is.
            if ("-1".equals(arrayList.get(position).getSize())) {
                holder.txtSize.setVisibility(View.GONE);
            } else {
                holder.txtSize.setVisibility(View.VISIBLE);
                holder.txtSize.setText(arrayList.get(position).getSize());
            }
            // A colour file named "Blank.jpg" (in any case) marks a line with no colour, so the
            // swatch is hidden. Any other name is loaded by Glide with full disk caching.
            if (arrayList.get(position).getColor().equalsIgnoreCase("Blank.jpg")) {
                holder.image_color.setVisibility(View.GONE);
            } else {
                holder.image_color.setVisibility(View.VISIBLE);
                Glide.with(context).load("http://shop.example/assets/Color/" + arrayList.get(position).getColor()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image_color);
            }
            Glide.with(context).load("http://shop.example/img/product/"+arrayList.get(position).getImage()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
            // The discount is compared with the exact string "0". Only in that case is the plain
            // qty * rate shown, with the old-price and discount labels hidden.
            if (arrayList.get(position).getDiscount().equals("0")) {
                holder.txtOldrate.setVisibility(View.GONE);
                holder.txtDiscount.setVisibility(View.GONE);
                int rate = Integer.parseInt(arrayList.get(position).getQty()) * Integer.parseInt(arrayList.get(position).getRate());
                holder.txtRate.setText(context.getResources().getString(R.string.Rs) + rate);

            } else {
                // For a discounted line with qty 2, rate 500 and discount 50, the net 2 * 450 =
                // 900 goes in txtRate, the old price 1000 is struck through, and the discount
                // label shows 100.
                int netAmount = Integer.parseInt(arrayList.get(position).getQty()) * (Integer.parseInt(arrayList.get(position).getRate()) - Integer.parseInt(arrayList.get(position).getDiscount()));
                holder.txtOldrate.setVisibility(View.VISIBLE);
                holder.txtDiscount.setVisibility(View.VISIBLE);
                holder.txtRate.setText(context.getResources().getString(R.string.Rs) + netAmount);
                int oldrate = Integer.parseInt(arrayList.get(position).getQty()) * Integer.parseInt(arrayList.get(position).getRate());
                // The SPANNABLE buffer type is needed so that getText can be cast to Spannable and
                // the strike-through applied to the text already set.
                holder.txtOldrate.setText(context.getResources().getString(R.string.Rs) + oldrate, TextView.BufferType.SPANNABLE);
                Spannable span = (Spannable) holder.txtOldrate.getText();
                String content_amount = context.getResources().getString(R.string.Rs) + oldrate;
                // The span covers the whole text, because content_amount is built the same way as
                // the text just set: the Rs prefix plus the old rate.
                span.setSpan(STRIKE_THROUGH_SPAN, 0, content_amount.length(), Spannable.SPAN_COMPOSING);
                int discount_amount = Integer.parseInt(arrayList.get(position).getQty()) * Integer.parseInt(arrayList.get(position).getDiscount());
                holder.txtDiscount.setText(context.getResources().getString(R.string.Rs) + discount_amount);

            }


            // For a logged-in user, the row is removed from the list at once and the server's "ok"
            // later reloads the cart. For a guest, SQLite is changed first; then the total is
            // recomputed, MainActivity.updatecart is called and the empty layout is shown once the
            // last row is gone.
            holder.layout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSessionManager sessionManager = new UserSessionManager(getContext());
                    if (sessionManager.isUserLoggedIn()) {
                        new AsyncDeleteCart("" +
                                user.get("UserId"), "" + arrayList.get(position).getProductid(), "" + arrayList.get(position).getSizeid(), "" + arrayList.get(position).getColorid()).execute();
                        // notifyDataSetChanged rebinds every row, so each row's listeners are set
                        // again with the position it now has in the shrunken list.
                        arrayList.remove(position);
                        notifyDataSetChanged();
                    } else {
                        new SQLiteHelper(context).deleteCartRow(arrayList.get(position).getProductid(), arrayList.get(position).getColorid(), arrayList.get(position).getSizeid());
                        arrayList.remove(position);
                        notifyDataSetChanged();
                        getTotalAmount();
                        ((MainActivity) getContext()).updatecart();

                        if ( arrayList.size()==0) {
                            layout_cart_empty.setVisibility(View.VISIBLE);

                        }
                    }

                }
            });
            // increase quantity
            holder.plusbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current quantity comes from the on-screen label, not the model, because
                    // these handlers change only the label and leave the list item's qty as it was
                    // loaded.
                    int qty = Integer.parseInt(holder.quantity.getText().toString());

                    qty = qty + 1;
                    // The increase is refused when it would exceed the line's stock: with stock 3
                    // and a label of 3, the new 4 > 3, so only a toast appears and nothing is
                    // written.
                    if (qty > Integer.parseInt(arrayList.get(position).getStock())) {
                        Toast.makeText(context, "No More Stock Available", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.quantity.setText("" + qty);
                        // The row amounts are recomputed on the device, so the row changes before
                        // any server reply. For example, rate 500, discount 50 and qty 3 give 1500
                        // - 150 = 1350, with 1500 struck through and a discount of 150.
                        int total = ((Integer.parseInt(arrayList.get(position).getRate()) * qty) - (Integer.parseInt(arrayList.get(position).getDiscount()) * qty));
                        holder.txtRate.setText(context.getResources().getString(R.string.Rs) + total);
                        int rate = (Integer.parseInt(arrayList.get(position).getRate()) * qty);
                        holder.txtOldrate.setText(context.getResources().getString(R.string.Rs) + rate, TextView.BufferType.SPANNABLE);
                        ((Spannable) holder.txtOldrate.getText()).setSpan(STRIKE_THROUGH_SPAN, 0, holder.txtOldrate.length(), Spannable.SPAN_COMPOSING);
                        int discount_amount = (Integer.parseInt(arrayList.get(position).getDiscount())) * qty;
                        holder.txtDiscount.setText(context.getResources().getString(R.string.Rs) + discount_amount);
                        UserSessionManager sessionManager = new UserSessionManager(getContext());
                        if (sessionManager.isUserLoggedIn()) {

                            // For a logged-in user the new quantity is sent to the server. The
                            // grand total changes only after an "ok" reply starts AsyncGetCart.
                            new AsyncUpdateCart("" + user.get("UserId"), "" + arrayList.get(position).getProductid(), "" + qty, "" + arrayList.get(position).getSizeid(), "" + arrayList.get(position).getColorid()).execute();

                        } else {

                            // The guest update is keyed by product, colour and size, then the
                            // total is recomputed from SQLite.
                            new SQLiteHelper(context).updateCart(arrayList.get(position).getProductid(), arrayList.get(position).getColorid(), arrayList.get(position).getSizeid(), "" + qty);
                            getTotalAmount();


                        }
                    }
                }
            });
            // decrease quantity
            holder.minusbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int qty = Integer.parseInt(holder.quantity.getText().toString());
                    // The quantity is not lowered below 1. At 1 the label stays the same and a
                    // toast appears.
                    if (qty > 1) {
                        qty = qty - 1;
                        holder.quantity.setText("" + qty);
                        int total = (Integer.parseInt(arrayList.get(position).getRate()) * qty - Integer.parseInt(arrayList.get(position).getDiscount()) * qty);
                        holder.txtRate.setText(context.getResources().getString(R.string.Rs) + total);
                        int rate = Integer.parseInt(arrayList.get(position).getRate()) * qty;
                        holder.txtOldrate.setText(context.getResources().getString(R.string.Rs) + rate, TextView.BufferType.SPANNABLE);
                        ((Spannable) holder.txtOldrate.getText()).setSpan(STRIKE_THROUGH_SPAN, 0, holder.txtOldrate.length(), Spannable.SPAN_COMPOSING);
                        int discount_amount = (Integer.parseInt(arrayList.get(position).getDiscount())) * qty;
                        holder.txtDiscount.setText(context.getResources().getString(R.string.Rs) + discount_amount);


                    } else {
                        Toast.makeText(context, "Minimum Cart Quantity Exist", Toast.LENGTH_SHORT).show();
                    }
                    // This write runs in both branches above, so at quantity 1 the unchanged value
                    // 1 is still sent to the server or to SQLite.
                    UserSessionManager sessionManager = new UserSessionManager(getContext());
                    if (sessionManager.isUserLoggedIn()) {

                        new AsyncUpdateCart("" + user.get("UserId")
                                , "" + arrayList.get(position).getProductid(), "" + qty, "" + arrayList.get(position).getSizeid(), "" + arrayList.get(position).getColorid()).execute();


                    } else {

                        new SQLiteHelper(context).updateCart(arrayList.get(position).getProductid(), arrayList.get(position).getColorid(), arrayList.get(position).getSizeid(), "" + qty);

                        getTotalAmount();


                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the live list, which the delete handlers shrink in place.
            return arrayList.size();
        }

        /**
         * Looks up the item's views once, when the item layout is inflated, so that
         * onBindViewHolder can set text and listeners without searching the view tree again.
         */
        class CartListHolder extends RecyclerView.ViewHolder {
            ImageView image_color;
            ImageView imageView;
            TextView pname, txtRate, minusbutton, quantity, plusbutton, txtDiscount, layout_delete;
            TextView txtOldrate, txtSize;
            LinearLayout color_layout;

            public CartListHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_cartlist);
                image_color = itemView.findViewById(R.id.image_color);
                pname = itemView.findViewById(R.id.txtName);
                txtOldrate = itemView.findViewById(R.id.txtOldrate);
                txtRate = itemView.findViewById(R.id.txtRate);
                txtDiscount = itemView.findViewById(R.id.txtDiscount);
                minusbutton = itemView.findViewById(R.id.minusbutton);
                quantity = itemView.findViewById(R.id.quantity);
                plusbutton = itemView.findViewById(R.id.plusbutton);
                txtSize = itemView.findViewById(R.id.txtSize);
                layout_delete = itemView.findViewById(R.id.layout_delete);
                color_layout = itemView.findViewById(R.id.color_layout);
            }
        }

    }
}
