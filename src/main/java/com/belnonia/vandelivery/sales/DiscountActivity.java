/*
 * Reads an amount and writes it to the static SharedData.discount before closing. No intent result
 * is returned, so the caller gets the value only by reading that shared field after this screen
 * finishes.
 */
package com.belnonia.vandelivery.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

/**
 * Takes a discount amount for the whole cart; the cart spreads it over its lines when it resumes.
 */
public class DiscountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        final EditText editAmount = findViewById(R.id.edit_amount);
        findViewById(R.id.button_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = editAmount.getText().toString().trim();
                // Trimming first means input of only spaces reaches isEmpty as an empty string.
                if (isEmpty(amount)) {
                    editAmount.setError("Please Enter Amount");
                } else {
                    // parseDouble takes forms such as "5" or "2.50"; the value replaces any
                    // earlier discount instead of adding to it.
                    SharedData.discount = Double.parseDouble(amount);
                    finish();
                }
            }
        });
    }
}
