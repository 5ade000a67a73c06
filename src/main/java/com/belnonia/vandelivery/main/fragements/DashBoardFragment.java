/*
 * Home page that shows six role tiles in a two-column grid; RolesAdapter decides what each tile
 * opens. Its title, "Dashboard", is pushed to the app bar by TitledFragment on every resume.
 */
package com.belnonia.vandelivery.main.fragements;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.login.models.Category;
import com.belnonia.vandelivery.main.RolesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The role tiles, one for each screen RolesAdapter opens.
 */
public class DashBoardFragment extends TitledFragment {

    public static DashBoardFragment newInstance(String param1, String param2) {
        // The two parameters are stored as arguments through TitledFragment.withArguments.
        return withArguments(new DashBoardFragment(), param1, param2);
    }

    @Override
    String title() {
        return "Dashboard";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be the RecyclerView itself, since it is cast directly; a
        // different root type throws ClassCastException.
        RecyclerView recyclerRoles = (RecyclerView) inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Tiles appear in the order they are added here.
        List<Category> roles = new ArrayList<>();
        roles.add(new Category("Sales/GRV", R.drawable.ic_role_sales));
        roles.add(new Category("Sales Return", R.drawable.ic_role_sales_return));
        roles.add(new Category("Stock Request", R.drawable.ic_role_stock_request));
        roles.add(new Category("Invoices", R.drawable.ic_role_invoices));
        roles.add(new Category("Goods Receipt", R.drawable.ic_role_goods_receipt));
        roles.add(new Category("View Sales Request", R.drawable.ic_role_view_sales_request));
        // Two columns, so the six tiles fill three rows.
        recyclerRoles.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerRoles.setAdapter(new RolesAdapter(getActivity(), roles));
        return recyclerRoles;
    }
}
