/*
 * Shows the menu as a vertical list. onCreateView inflates menu_fragment_layout and binds menuBg
 * and mMenuRecyclerView. onActivityCreated then gives the RecyclerView a LinearLayoutManager and a
 * MenuAdapter, both built on the host activity. The click handler and onDestroy add nothing to
 * what they inherit.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.MenuAdapter;
import com.obogeap.mogen.R;

public class MenuFragment extends LazyLoadFragment implements View.OnClickListener {


    @Bind(R.id.menu_bg)ImageView menuBg;
    @Bind(R.id.menu_recycler_view) RecyclerView mMenuRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasFixedSize tells RecyclerView that adapter changes never alter its own size, so it
        // can skip re-measuring itself when items change.
        mMenuRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        mMenuRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter supplies every row; this fragment keeps no reference to it after setting it.
        final MenuAdapter menuAdapter = new MenuAdapter(getHostActivity());
        mMenuRecyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
