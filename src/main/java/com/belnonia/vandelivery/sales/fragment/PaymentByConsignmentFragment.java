/*
 * Two-button dialog: "with VAT" calls the host's uploadConsignment(true), "without VAT" calls it
 * with false, and either one then closes the dialog.
 */
package com.belnonia.vandelivery.sales.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonia.vandelivery.R;

/**
 * Consignment: uploaded with or without VAT.
 */
public class PaymentByConsignmentFragment extends CartDialogFragment {

    public static PaymentByConsignmentFragment newInstance(String param1, String param2) {
        return withArguments(new PaymentByConsignmentFragment(), param1, param2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_consignment, container, false);
        view.findViewById(R.id.button_with_vat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has no input to check, so the upload is requested at once; the
                // boolean is boxed to the Boolean parameter.
                mListener.uploadConsignment(true);
                dismiss();
            }
        });
        view.findViewById(R.id.button_without_vat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.uploadConsignment(false);
                dismiss();
            }
        });
        return view;
    }
}
