/*
 * Binds a list of brand entries to card tiles, each showing the brand's name and a remotely loaded
 * image. onCreateViewHolder inflates the big category layout, BrandHolder caches its views, and
 * onBindViewHolder fills them. A tap on a card goes to goToFragment, which opens an
 * ItemListFragment of type "Brand" for that entry's id. The context passed in is used both for
 * Picasso and as a FragmentActivity, so it must be an activity that hosts R.id.container.
 */
package com.belrofen.friendsmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belrofen.friendsmobile.Fragments.ItemListFragment;
import com.belrofen.friendsmobile.Model.MainCategoryGetSet;
import com.belrofen.friendsmobile.R;

import java.util.ArrayList;

/*Adapter for brand products on main page*/

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandHolder> {
    Context context;
    ArrayList<MainCategoryGetSet> arrayList;
    View view;
    int layout=0;

    public BrandAdapter(Context context, ArrayList<MainCategoryGetSet> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public BrandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_big, parent, false);
        return new BrandHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandHolder holder, final int position) {
        holder.title.setText(arrayList.get(position).getMainCategoryName());
        // Only the image file name comes from the model; the rest of the image address is fixed,
        // and Picasso loads it asynchronously into the holder's ImageView.
        Picasso.with(context)
                .load("http://shop.example/img/brand/" + arrayList.get(position).getImage())
                .into(holder.imageView);

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the tap opens the entry that
                // sat at that index at bind time.
                goToFragment(new ItemListFragment("Brand",arrayList.get(position).getMainCategoryid()), true);
            }
        });
    }


    public void goToFragment(Fragment frag, boolean addToBackStack) {
        FragmentTransaction ft = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();

        ft.addToBackStack(null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // add, not replace, stacks the new fragment over whatever is already in the container, and
        // the back-stack entry lets Back remove it again.
        ft.add(R.id.container, frag).commit();

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class BrandHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        CardView card_view;

        public BrandHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.img);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
