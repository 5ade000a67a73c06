/*
 * Dialog that reads a temperature and hands it to the listener's sendPhysicalStock, closing itself
 * only when that call returns normally.
 */
package com.belnonia.vandelivery.sales.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnonia.vandelivery.R;

import org.json.JSONException;

/**
 * Store stock: the cart's counts are sent as the customer's physical stock with the temperature.
 */
public class StockConfirmFragment extends CartDialogFragment {

    public static StockConfirmFragment newInstance(String param1, String param2) {
        return withArguments(new StockConfirmFragment(), param1, param2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stock_confirm, container, false);
        final EditText editTemperature = view.findViewById(R.id.edit_temperature);
        view.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temperature = editTemperature.getText().toString().trim();
                // The text is trimmed first, so a value of only spaces counts as empty; the field
                // then shows an error and nothing is sent.
                if (temperature.isEmpty()) {
                    editTemperature.setError("Please Enter Temperature");
                    return;
                }
                try {
                    // dismiss() sits after the send inside the try, so a JSONException keeps the
                    // dialog open with the entered value and only logs the message under the STOCK
                    // tag.
                    mListener.sendPhysicalStock(temperature);
                    dismiss();
                } catch (JSONException e) {
                    Log.d("STOCK", e.getLocalizedMessage());
                }
            }
        });
        return view;
    }
}
