/*
 * Shows the customer list held in SharedData in a RecyclerView, with a search box that narrows the
 * list as the user types and a button that opens the new-customer form. The host activity is cast
 * to CustomerAdapter.CustomerAdapterListener and given to the adapter. The text watcher and the
 * list share that one adapter instance, so filtering changes the rows shown.
 */
package com.belnonia.vandelivery.masters.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.masters.AddNewCustomerActivity;
import com.belnonia.vandelivery.masters.adapter.CustomerAdapter;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

/**
 * Searches the loaded customers by name; also leads to the new-customer form.
 */
public class FragmentCustomerByGroup extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_by_group, container, false);
        // The cast runs when the view is first built, so a host activity that does not implement
        // CustomerAdapterListener fails here with ClassCastException.
        final CustomerAdapter adapter = new CustomerAdapter(SharedData.getCustomersList(),
                (CustomerAdapter.CustomerAdapterListener) getActivity());
        RecyclerView recyclerCustomers = view.findViewById(R.id.recycler_customers);
        recyclerCustomers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerCustomers.setAdapter(adapter);

        EditText editSearch = view.findViewById(R.id.edit_search);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included, so clearing the box passes an empty
                // string to the adapter's filter.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.button_add_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with startActivity rather than for a result, so nothing is handed back to
                // this page when the form closes.
                startActivity(new Intent(getActivity(), AddNewCustomerActivity.class));
            }
        });
        return view;
    }
}
