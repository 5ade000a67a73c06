/*
 * Home page titled "Sales" that shows TitledFragment's blank layout.
 */
package com.belnonia.vandelivery.main.fragements;

public class SaleFragment extends TitledFragment {

    public static SaleFragment newInstance(String param1, String param2) {
        return withArguments(new SaleFragment(), param1, param2);
    }

    @Override
    String title() {
        return "Sales";
    }
}
