/*
 * Home page titled "Purchase" that shows TitledFragment's blank layout.
 */
package com.belnonia.vandelivery.main.fragements;

public class PurchaseFragment extends TitledFragment {

    public static PurchaseFragment newInstance(String param1, String param2) {
        return withArguments(new PurchaseFragment(), param1, param2);
    }

    @Override
    String title() {
        return "Purchase";
    }
}
