/*
 * Dialog with a return-type spinner and a reference box. Either button first checks that a
 * reference was entered. It then passes the selected type and the trimmed reference to the host's
 * salesReturn or consignmentReturn and closes. If the reference is empty, the dialog stays open
 * with an error on the box.
 */
package com.belnonia.vandelivery.sales.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnonia.vandelivery.R;

/**
 * Goods return: the return type and the GRV reference, sent as a sales return or a consignment
 * return.
 */
public class GrvFragment extends CartDialogFragment {
    /**
     * Kept as fields, not locals, so returnType and hasReference can read them after onCreateView
     * returns.
     */
    private Spinner spinnerReturnType;
    private EditText editGrvRef;

    public static GrvFragment newInstance(String param1, String param2) {
        return withArguments(new GrvFragment(), param1, param2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_grv, container, false);
        spinnerReturnType = view.findViewById(R.id.spinner_return_type);
        editGrvRef = view.findViewById(R.id.edit_grv_ref);
        view.findViewById(R.id.button_sales_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasReference()) {
                    mListener.salesReturn(returnType(), editGrvRef.getText().toString().trim());
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.button_consignment_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasReference()) {
                    mListener.consignmentReturn(returnType(), editGrvRef.getText().toString().trim());
                    dismiss();
                }
            }
        });
        return view;
    }

    private String returnType() {
        // The text of the spinner's current item is what is sent as the return type.
        return spinnerReturnType.getSelectedItem().toString();
    }

    private boolean hasReference() {
        // Trimmed before the check, so a reference of only spaces is refused like an empty one;
        // the value sent is trimmed the same way.
        if (editGrvRef.getText().toString().trim().isEmpty()) {
            editGrvRef.setError("Please Enter GRV Reference No");
            return false;
        }
        return true;
    }
}
