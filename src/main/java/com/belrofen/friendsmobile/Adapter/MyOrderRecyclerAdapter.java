/*
 * Shows the line items of an order as rows in a RecyclerView, one row per OrderListGetSet in the
 * list given to the constructor. onCreateViewHolder inflates the row layout and MyHolder looks up
 * its views once. onBindViewHolder then reads the item at the bound position and fills in the
 * name, net amount, quantity, color swatch, size and product image. It shows or hides the size and
 * color blocks depending on the item's data. The list and context are held by reference from
 * construction, so getItemCount and binding reflect whatever that list holds at the time.
 */
package com.belrofen.friendsmobile.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrofen.friendsmobile.Model.OrderListGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.util.ArrayList;

public class MyOrderRecyclerAdapter  extends RecyclerView.Adapter<MyOrderRecyclerAdapter.MyHolder>
{
    Context context;
    Dialog myDialog;

    ArrayList<OrderListGetSet> arrayList;
    AlertDialog.Builder builder,builder1;
    AlertDialog alertDialog ,alertDialog1;
    WebAPIHandler webAPIHandler;
    boolean somethingWrong = false;
    int myresult = 0;


    public MyOrderRecyclerAdapter(ArrayList<OrderListGetSet> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }


    /**
     * Caches every row view reference at creation, so binding a recycled row only sets values and
     * does not search the view tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image_myorders, Color_img;
        TextView txtName, txtRate,Color_Name, Color_Size, txtWeight, edQty, product_delivery_status, return_product, cancel_product, product_weight;
        LinearLayout size_layout, color_image_layout;
        TextView amount_,orderDate;

        public MyHolder(View itemView) {
            super(itemView);
            image_myorders = itemView.findViewById(R.id.image_myorders);
            txtName = itemView.findViewById(R.id.txtName);
            txtRate = itemView.findViewById(R.id.txtRate);
            txtWeight = itemView.findViewById(R.id.txtWeight);
            edQty = itemView.findViewById(R.id.edQty);
            product_delivery_status = itemView.findViewById(R.id.product_delivery_status);
            return_product = itemView.findViewById(R.id.return_product);
            cancel_product = itemView.findViewById(R.id.cancel_product);
            product_weight = itemView.findViewById(R.id.product_weight);
            Color_Name = itemView.findViewById(R.id.color_name);
            Color_Size = itemView.findViewById(R.id.edSize);
            Color_img = itemView.findViewById(R.id.color_img);

            color_image_layout = itemView.findViewById(R.id.color_image_layout);
            size_layout = itemView.findViewById(R.id.size_layout);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent, without attaching, so the root's layout params apply.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_myorders, parent, false);

        return new MyHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.txtName.setText(arrayList.get(position).getProductName());

        // The leading empty string turns the value into text before setText. If the getter returns
        // an int, passing it straight to setText would be read as a string resource id.
        holder.txtRate.setText(""  + arrayList.get(position).getProductNetAmount());

        holder.edQty.setText("" + arrayList.get(position).getProductQuantity());

        // The color swatch URL is a fixed base path joined with the item's color image name.
        // asBitmap makes Glide decode it as a still bitmap into Color_img.
        Glide.with(context)
                .load("http://store.example/assets/Color/" + arrayList.get(position).getColorImage())
                .asBitmap()
                .into(holder.Color_img);

        holder.Color_Name.setText(arrayList.get(position).getColorName());

        // A size of "-1" marks an item without a size, and hides the whole size block.
        // getProductSize must not return null, since equalsIgnoreCase is called on it.
        if (!arrayList.get(position).getProductSize().equalsIgnoreCase("-1")) {
            holder.size_layout.setVisibility(View.VISIBLE);
            holder.Color_Size.setText(arrayList.get(position).getProductSize());
        } else {
            holder.size_layout.setVisibility(View.GONE);
        }
        // An empty color name hides the swatch block. The name text set above is still written
        // into the hidden view, and getColorName must not be null.
        if (!arrayList.get(position).getColorName().equalsIgnoreCase("")) {
            holder.color_image_layout.setVisibility(View.VISIBLE);
        } else {
            holder.color_image_layout.setVisibility(View.GONE);
        }

        // The product picture uses a different fixed base path from the swatch, joined with the
        // item's image name.
        Glide.with(context)
                .load("http://store.example/img/product/" + arrayList.get(position).getImage())
                .asBitmap()
                .into(holder.image_myorders);


        // Delivery status is hidden on every row regardless of the item's data.
        holder.product_delivery_status.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be built before data arrives.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }
}
