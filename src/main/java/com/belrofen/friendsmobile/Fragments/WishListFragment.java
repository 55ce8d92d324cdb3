/*
 * Shows the wish list screen by inflating its layout only, with no data loading or listeners; the
 * empty constructor lets the framework recreate it.
 */
package com.belrofen.friendsmobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.R;

public class WishListFragment extends Fragment {
    public WishListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_wish_list, container, false);
    }
}
