/*
 * Lists the names of search suggestions passed in through the constructor, and opens the matching
 * screen when one is tapped. The list survives recreation: it is written to the saved state and
 * read back in onCreateView. Row positions index the same list directly.
 */
package com.belrofen.friendsmobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrofen.friendsmobile.Model.SearchProductTable;
import com.belrofen.friendsmobile.R;

import java.util.ArrayList;

public class SrarchProductFragment extends Fragment {
    View view;
    ArrayList<SearchProductTable> arrayList;
    ListView list;
    /**
     * Used when the framework recreates the fragment; arrayList then comes from the saved state.
     */
    public SrarchProductFragment() {
    }

    public SrarchProductFragment(ArrayList<SearchProductTable> arrayList) {
        this.arrayList=arrayList;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // ArrayList is Serializable, and saving succeeds only if its SearchProductTable elements
        // are Serializable as well.
        outState.putSerializable("arrayList", arrayList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the activity is recreated, the suggestions come back from the saved state.
        if (savedInstanceState != null) {
            arrayList = (ArrayList<SearchProductTable>) savedInstanceState.getSerializable("arrayList");
        }
view=inflater.inflate(R.layout.fragment_srarch_product, container, false);
        list = view.findViewById(R.id.list);
        ArrayList<String> names = new ArrayList<>();
        // Names are added in list order, so a tapped row position picks the same entry from
        // arrayList.
        for (int i = 0; i < arrayList.size(); i++) {
            names.add(arrayList.get(i).getSearchName());
        }
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchProductTable item = arrayList.get(position);
                // A product opens its details, with mid as its category; a category or brand opens
                // its product list.
                if (item.getSearchType().equals("Product")) {
                    // Integer.parseInt throws NumberFormatException if mid or the search id is not
                    // a plain integer string.
                    goToFragment(new ItemDetailsFragment(Integer.parseInt(item.getMid()), Integer.parseInt(item.getSearchId()), item.getSearchName()), true);
                } else {
                    goToFragment(new ItemListFragment(item.getSearchType(), Integer.parseInt(item.getSearchId())), true);
                }
            }
        });

        return view;
    }

    /**
     * Adds the new screen on top in R.id.container, leaving this one underneath. The transaction
     * goes on the back stack before the flag is checked.
     */
    public void goToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.add(R.id.container, fragment).commit();
    }

}
