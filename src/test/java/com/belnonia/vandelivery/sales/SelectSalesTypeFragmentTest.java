/*
 * Tests the dialog, shown over the home screen after login, that chooses between a cash and a
 * credit sale. Cash sets SharedData.isCashCustomer and starts the product catalogue; credit clears
 * it and starts the customer picker.
 */
package com.belnonia.vandelivery.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.masters.CustomerActivity;
import com.belnonia.vandelivery.sales.fragment.SelectSalesTypeFragment;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

import org.junit.Test;

public class SelectSalesTypeFragmentTest extends RunningApp {

    private SelectSalesTypeFragment show() throws Exception {
        MainActivity home = logIn();
        SelectSalesTypeFragment dialog = SelectSalesTypeFragment.newInstance();
        dialog.show(home.getSupportFragmentManager(), "fragment_alert");
        // Idling the main looper runs the pending fragment transaction, so the dialog's view
        // exists before a button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void cashSaleGoesStraightToTheCatalogue() throws Exception {
        click(show().getView(), R.id.button_cash);
        assertTrue(SharedData.isCashCustomer);
        // The started activity is read from the application's shadow, not the home screen's.
        assertEquals(ProductMainCategoryActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditSaleOpensTheCustomerPicker() throws Exception {
        click(show().getView(), R.id.button_credit);
        assertFalse(SharedData.isCashCustomer);
        assertEquals(CustomerActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
