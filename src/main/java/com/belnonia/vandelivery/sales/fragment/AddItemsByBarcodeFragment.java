/*
 * Dialog that shows the name of the CartedProduct passed in its arguments and asks for a quantity.
 * A positive whole number goes to the host activity's addToCart, and the dialog then closes. The
 * product travels in the arguments Bundle as a Serializable, so the dialog is created through
 * newInstance, because onCreateView reads the product from there.
 */
package com.belnonia.vandelivery.sales.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.sales.models.CartedProduct;

/**
 * Asks how many units of a scanned product go into the cart.
 */
public class AddItemsByBarcodeFragment extends DialogFragment {
    private static final String ARG_PRODUCT = "product";

    public static AddItemsByBarcodeFragment newInstance(CartedProduct product) {
        AddItemsByBarcodeFragment fragment = new AddItemsByBarcodeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRODUCT, product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_items_by_barcode, container, false);
        CartedProduct product = (CartedProduct) getArguments().getSerializable(ARG_PRODUCT);
        ((TextView) view.findViewById(R.id.text_product_name)).setText(product.getName());
        final EditText editQuantity = view.findViewById(R.id.edit_quantity);
        view.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = editQuantity.getText().toString().trim();
                // Empty text is rejected first, so parseInt is reached only with some text; "0" or
                // "-2" fail the positive check, while "3" passes.
                if (quantity.isEmpty() || Integer.parseInt(quantity) <= 0) {
                    editQuantity.setError("Please Enter Quantity");
                } else {
                    ((OnfragmentByBarcodeListener) getActivity()).addToCart(Integer.parseInt(quantity));
                    dismiss();
                }
            }
        });
        return view;
    }
}
