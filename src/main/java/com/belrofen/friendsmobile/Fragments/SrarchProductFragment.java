package com.belrofen.friendsmobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Model.SearchProductTable;
import com.belrofen.friendsmobile.R;

import java.util.ArrayList;

public class SrarchProductFragment extends Fragment {
    View view;
    ArrayList<SearchProductTable> arrayList;
    public SrarchProductFragment(ArrayList<SearchProductTable> arrayList) {
        this.arrayList=arrayList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
view=inflater.inflate(R.layout.fragment_srarch_product, container, false);



        return view;
    }

}
