/*
 * Lets the user type a customer code or mobile number and picks the first customer in SharedData's
 * loaded list whose code or mobile equals it exactly. The match goes to the host activity through
 * CustomerAdapterListener, the same callback that CustomerAdapter uses.
 */
package com.belnonia.vandelivery.masters.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.masters.adapter.CustomerAdapter;
import com.belnonia.vandelivery.masters.models.Customer;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

/**
 * Finds a loaded customer by its code or telephone number and picks it.
 */
public class FragmentBarcode extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode, container, false);
        final EditText editCode = view.findViewById(R.id.edit_customer_code);
        view.findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, then compared exactly and with case kept.
                String code = editCode.getText().toString().trim();
                // Searches only the customers SharedData already holds; nothing is fetched.
                for (Customer customer : SharedData.getCustomersList()) {
                    // Calling equals on the typed text avoids a NullPointerException when a
                    // customer's code or mobile is null. The host activity must implement
                    // CustomerAdapterListener, or the cast throws ClassCastException.
                    if (code.equals(customer.getCustomerCode()) || code.equals(customer.getCustMob())) {
                        ((CustomerAdapter.CustomerAdapterListener) getActivity()).onCustomerSelected(customer);
                        // Stops at the first match, so a duplicate code or mobile picks the
                        // earlier customer.
                        return;
                    }
                }
                // Reached only when no customer matched.
                editCode.setError("No customer found");
            }
        });
        return view;
    }
}
