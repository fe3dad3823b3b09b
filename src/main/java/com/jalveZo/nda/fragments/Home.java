/*
 * Builds the category grid. Five tile labels come from string resources, each paired with the same
 * icon, and HomeAdapter renders them. A tap starts Tests with the tapped label as an extra, keyed
 * by the category string resource.
 */
package com.jalveZo.nda.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalveZo.nda.R;
import com.jalveZo.nda.activity.Tests;
import com.jalveZo.nda.adapter.HomeAdapter;

import java.util.Arrays;

/**
 * Grid of the question categories. A tile opens Tests for its category, with the same extra the
 * drawer's test items put.
 */
public class Home extends Fragment {

    View view;
    GridView grid;
    String[] web;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The order of this array fixes both the tile order and the extra sent on a tap, and Tests
        // receives the label text itself, so editing a category resource changes what Tests is
        // asked for.
        web = new String[]{getString(R.string.category1), getString(R.string.category2), getString(R.string.category3),
                getString(R.string.category4), getString(R.string.category5)};
        // Sized from web so the two arrays given to HomeAdapter have the same length; five labels
        // give five copies of the icon.
        int[] imageId = new int[web.length];
        Arrays.fill(imageId, R.drawable.ic_view_quilt_white_36dp_2x);

        grid = (GridView) view.findViewById(R.id.grid);
        grid.setAdapter(new HomeAdapter(getActivity(), web, imageId));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), Tests.class);
                // position indexes web directly, which holds because the adapter was built from
                // this same array.
                intent.putExtra(getString(R.string.category), web[position]);
                startActivity(intent);
            }
        });
        return view;
    }
}
