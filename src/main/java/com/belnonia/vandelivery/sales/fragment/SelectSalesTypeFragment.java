/*
 * Two-button dialog that starts a sale. Cash sets SharedData.isCashCustomer and opens the
 * catalogue directly, while credit opens the customer screen first. ProductMainCategoryActivity
 * reads that flag to choose whether the menu request carries a customer id.
 */
package com.belnonia.vandelivery.sales.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.masters.CustomerActivity;
import com.belnonia.vandelivery.sales.ProductMainCategoryActivity;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

/**
 * Cash sale straight to the catalogue, or a sale on account through the customer picker.
 */
public class SelectSalesTypeFragment extends DialogFragment {

    public static SelectSalesTypeFragment newInstance() {
        return new SelectSalesTypeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_sales_type, container, false);
        view.findViewById(R.id.button_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the catalogue starts, because its onCreate reads the flag
                // when it requests the menu.
                SharedData.isCashCustomer = true;
                startActivity(new Intent(getActivity(), ProductMainCategoryActivity.class));
                dismiss();
            }
        });
        view.findViewById(R.id.button_credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed right after the start call, so the dialog is gone when the user comes
                // back from the customer screen.
                startActivity(new Intent(getActivity(), CustomerActivity.class));
                dismiss();
            }
        });
        return view;
    }
}
