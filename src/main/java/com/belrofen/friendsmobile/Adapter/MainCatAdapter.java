/*
 * Shows main categories either as small list tiles or as big cards, chosen by the layout value,
 * and opens an ItemListFragment of type "Category" when an entry is tapped. The int constructor
 * sets layout and leaves activity null. The Activity constructor keeps layout at 0 and stores the
 * activity, which CategoryHolder uses to size each small tile to about a quarter of the screen
 * width. onBindViewHolder attaches the tap handler to the view that belongs to the chosen layout.
 */
package com.belrofen.friendsmobile.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/*Adapter for category products on main page*/
public class MainCatAdapter extends RecyclerView.Adapter<MainCatAdapter.CategoryHolder> {
    /**
     * Used for Picasso and cast to FragmentActivity in goToFragment, so it must be the hosting
     * activity.
     */
    Context context;
    ArrayList<MainCategoryGetSet> arrayList;
    Activity activity;
    View view;
    /**
     * 0 selects layout_maincat and any other value selects layout_category_big; the same value
     * decides which view receives the click listener.
     */
    int layout=0;

    public MainCatAdapter(Context context, ArrayList<MainCategoryGetSet> arrayList,int layout) {
        this.context = context;
        this.arrayList = arrayList;
        this.layout=layout;
    }

    public MainCatAdapter(Context context, ArrayList<MainCategoryGetSet> arrayList,Activity activity) {
        this.context = context;
        this.arrayList = arrayList;
        this.activity=activity;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(layout==0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_maincat, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_big, parent, false);
        }
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, final int position) {
        holder.title.setText(arrayList.get(position).getMainCategoryName());

        Picasso.with(context)
                .load("http://shop.example/img/MainCategory/" +arrayList.get(position).getImage())
                .into(holder.imageView);

        // This branch must match the one in onCreateViewHolder: the small layout is tapped through
        // its LinearLayout and the big one through its CardView.
        if(layout==0) {
            holder.listview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToFragment(new ItemListFragment("Category", arrayList.get(position).getMainCategoryid()), true);

                }
            });
        }else {
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToFragment(new ItemListFragment("Category", arrayList.get(position).getMainCategoryid()), true);

                }
            });
        }
    }


    public void goToFragment(Fragment frag, boolean addToBackStack) {
        FragmentTransaction ft = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();

        ft.addToBackStack(null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // Adds the fragment over the current content of R.id.container, and the back-stack entry
        // lets Back pop it.
        ft.add(R.id.container, frag).commit();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        LinearLayout listview;
        CardView card_view;

        public CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.img);
            listview = itemView.findViewById(R.id.listview);
            card_view = itemView.findViewById(R.id.card_view);

            // Width is set to a quarter of the screen minus 18 px. For example, a 1080 px wide
            // screen gives 1080/4-18 = 252. Any exception here is caught and the inflated width is
            // kept, including the one raised when activity was never set because the int
            // constructor was used.
            try{
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final int height = metrics.heightPixels;
                final int width = metrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
                layoutParams.width = (width/4-18);

                listview.setLayoutParams(layoutParams);
            }catch (Exception e){}
        }
    }
}
