/*
 * Verifies that each of the six tiles in the home screen's role grid opens its screen. Five tiles
 * start activities, and each is matched by label against a table of expected classes. The
 * Sales/GRV tile instead shows a SelectSalesTypeFragment dialog under the tag fragment_alert.
 */
package com.belnonia.vandelivery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.invoice.InvoiceActivity;
import com.belnonia.vandelivery.masters.CustomerActivity;
import com.belnonia.vandelivery.sales.fragment.SelectSalesTypeFragment;
import com.belnonia.vandelivery.stockRequest.AcceptedStocksRequestActivity;
import com.belnonia.vandelivery.stockRequest.ViewSalesRequestActivity;

import org.junit.Test;

public class RolesAdapterTest extends RunningApp {

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        MainActivity home = logIn();
        RecyclerView roles = home.findViewById(R.id.recycler_roles);
        assertEquals(6, roles.getAdapter().getItemCount());
        // Two tiles, Sales Return and Stock Request, both lead to the customer picker.
        Object[][] targets = {
                {"Sales Return", CustomerActivity.class},
                {"Stock Request", CustomerActivity.class},
                {"Invoices", InvoiceActivity.class},
                {"Goods Receipt", AcceptedStocksRequestActivity.class},
                {"View Sales Request", ViewSalesRequestActivity.class}};
        for (Object[] target : targets) {
            tile(roles, (String) target[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the start caused by its own click.
            assertEquals(((Class<?>) target[1]).getName(),
                    shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        tile(roles, "Sales/GRV").performClick();
        // The dialog is shown through a fragment transaction, which runs only once the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_alert") instanceof SelectSalesTypeFragment);
    }

    /**
     * Finds a tile by its label among the views the RecyclerView has already created. A tile not
     * laid out yet counts as missing and fails the test with its name.
     */
    private static android.view.View tile(RecyclerView roles, String name) {
        for (int i = 0; i < roles.getChildCount(); i++) {
            TextView text = roles.getChildAt(i).findViewById(R.id.text_role_name);
            if (text.getText().toString().equals(name)) {
                return roles.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }
}
