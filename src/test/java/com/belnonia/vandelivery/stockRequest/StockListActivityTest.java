/*
 * Tests two stock screens that share one list and search form: the goods-receipt list of accepted
 * transfers and the list of pending sales requests. Each test logs in and waits for the unfiltered
 * list. It then searches by supplier text and date range and waits for the exact transfer numbers,
 * in order, that should remain.
 */
package com.belnonia.vandelivery.stockRequest;

import android.app.Activity;
import android.widget.ListView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StockListActivityTest extends RunningApp {

    /** Waits for the screen's list to show exactly these transfer numbers. */
    private static void shows(Activity screen, String... tranNos) throws Exception {
        final ListView list = screen.findViewById(R.id.list_stock);
        // The list fills after a load that does not finish at once, so the check is polled until
        // the adapter is set and holds exactly that many rows.
        waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getCount() != tranNos.length) {
                return false;
            }
            for (int i = 0; i < tranNos.length; i++) {
                // Each row must begin with its number and a space, so ST5001 would not match a row
                // for ST50010. Order counts, and passing no numbers waits for an empty but set
                // list.
                if (!list.getAdapter().getItem(i).toString().startsWith(tranNos[i] + " ")) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void search(Activity screen, String supplier, String from, String to) {
        // All three fields are typed every time, and an empty string leaves that filter blank, so
        // each search replaces the last rather than narrowing it.
        type(screen, R.id.edit_supplier, supplier);
        type(screen, R.id.edit_from_date, from);
        type(screen, R.id.edit_to_date, to);
        click(screen.getWindow().getDecorView(), R.id.button_search);
    }

    @Test
    public void goodsReceiptListsAcceptedTransfersBySupplierAndDate() throws Exception {
        logIn();
        AcceptedStocksRequestActivity screen = Robolectric.buildActivity(AcceptedStocksRequestActivity.class).setup().get();
        shows(screen, "ST5001", "ST5002", "ST5003");
        search(screen, "dairy", "", "");
        shows(screen, "ST5002");
        search(screen, "", "2026-11-10", "2026-12-31");
        shows(screen, "ST5002", "ST5003");
    }

    @Test
    public void salesRequestsListThePendingOnesBySupplierAndDate() throws Exception {
        logIn();
        ViewSalesRequestActivity screen = Robolectric.buildActivity(ViewSalesRequestActivity.class).setup().get();
        shows(screen, "ST5004");
        search(screen, "dairy", "", "");
        // No numbers: the supplier filter alone must leave no pending request.
        shows(screen);
        search(screen, "central", "2026-12-01", "2026-12-31");
        shows(screen, "ST5004");
        search(screen, "", "2026-11-01", "2026-11-30");
        shows(screen);
    }
}
