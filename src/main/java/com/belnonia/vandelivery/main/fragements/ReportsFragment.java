/*
 * Home page titled "Reports" that shows TitledFragment's blank layout.
 */
package com.belnonia.vandelivery.main.fragements;

public class ReportsFragment extends TitledFragment {

    public static ReportsFragment newInstance(String param1, String param2) {
        return withArguments(new ReportsFragment(), param1, param2);
    }

    @Override
    String title() {
        return "Reports";
    }
}
