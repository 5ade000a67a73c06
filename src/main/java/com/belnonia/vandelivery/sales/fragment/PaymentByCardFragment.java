/*
 * Dialog for a card payment that asks for the card type, a terminal id and a card number. Once
 * both text fields are filled, it passes them to the host's uploadSales with "Card" as the type,
 * then calls incrementAutoid and closes. The checks run in order, so each tap puts an error only
 * on the first empty field.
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
 * Card payment: card type, terminal id and card number, then the sale is uploaded and the sales
 * counter advanced.
 */
public class PaymentByCardFragment extends CartDialogFragment {

    public static PaymentByCardFragment newInstance(Double amount) {
        // Builds its own Bundle instead of using withArguments, storing the amount under the key
        // "amount".
        PaymentByCardFragment fragment = new PaymentByCardFragment();
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_card, container, false);
        final Spinner spinnerCards = view.findViewById(R.id.spinner_payment_cards);
        final EditText editTid = view.findViewById(R.id.edit_terminal_id);
        final EditText editCardNo = view.findViewById(R.id.edit_card_no);
        view.findViewById(R.id.button_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tid = editTid.getText().toString().trim();
                String cardNo = editCardNo.getText().toString().trim();
                if (tid.isEmpty()) {
                    editTid.setError("Please Enter Terminal ID");
                } else if (cardNo.isEmpty()) {
                    editCardNo.setError("Please Enter Card No");
                } else {
                    // The selected spinner item's text becomes cardType; each successful tap makes
                    // exactly one uploadSales call followed by one incrementAutoid call.
                    mListener.uploadSales("Card", spinnerCards.getSelectedItem().toString(), tid, cardNo);
                    mListener.incrementAutoid();
                    dismiss();
                }
            }
        });
        return view;
    }
}
