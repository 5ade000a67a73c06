/*
 * Tests the customer picker: loading the list, filtering by name, finding a customer by code or
 * telephone, and a load the server refuses. Picking a customer fills the static fields of
 * SharedData that later sale screens read. Picking by name also opens the product catalogue. Other
 * test classes reuse loadedPicker when they need a picker whose list has arrived.
 */
package com.belnonia.vandelivery.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.sales.ProductMainCategoryActivity;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomerActivityTest extends RunningApp {

    /** The picker after the customer list has arrived. */
    public static CustomerActivity loadedPicker() throws Exception {
        final CustomerActivity picker = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        // The shimmer placeholder is hidden once the list has loaded, so its GONE state is the
        // signal to wait for. The refused-load test shows it staying visible on failure.
        waitFor(() -> picker.findViewById(R.id.shimmer_text).getVisibility() == View.GONE);
        return picker;
    }

    @Test
    public void searchByNameAndPickOpensTheCatalogue() throws Exception {
        logIn();
        // Set to true beforehand so the test can see that picking a named customer clears it.
        SharedData.isCashCustomer = true;
        CustomerActivity picker = loadedPicker();
        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Search By Name", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.text_mode)).getText());

        RecyclerView customers = picker.findViewById(R.id.recycler_customers);
        // Three customers load, and the query green narrows them to one.
        assertEquals(3, customers.getAdapter().getItemCount());
        type(picker, R.id.edit_search, "green");
        assertEquals(1, customers.getAdapter().getItemCount());
        // Lays out the list so the filtered row exists as a child view to click.
        customers.measure(0, 0);
        customers.layout(0, 0, 1000, 1000);
        customers.getChildAt(0).performClick();

        assertEquals("102", SharedData.getInstance().getSelectedCustomers().getCustomerId());
        assertFalse(SharedData.isCashCustomer);
        assertEquals("Green Valley Trading", SharedData.selectedCustomerGroupName);
        assertEquals("TRN 100444555600003", SharedData.selectedCustomerTrno);
        // Picking also starts the catalogue screen.
        assertEquals(ProductMainCategoryActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findByTelephoneOrCodePicksThatCustomer() throws Exception {
        logIn();
        CustomerActivity picker = loadedPicker();
        EditText code = picker.findViewById(R.id.edit_customer_code);
        code.setText("C999");
        click(picker.getWindow().getDecorView(), R.id.button_search);
        // An unknown code marks the field and selects no one.
        assertNotNull(code.getError());
        assertNull(SharedData.getInstance().getSelectedCustomers());

        code.setText("C102");
        click(picker.getWindow().getDecorView(), R.id.button_search);
        // The same search button accepts both a code and a telephone number. The last search
        // decides which customer ends up selected.
        code.setText("0527778899");
        click(picker.getWindow().getDecorView(), R.id.button_search);
        assertEquals("Corner Mini Mart", SharedData.getInstance().getSelectedCustomers().getName());
        // A customer without a tax number leaves an empty string here, not null.
        assertEquals("", SharedData.selectedCustomerTrno);
    }

    @Test
    public void refusedLoadShowsTheStatusCode() throws Exception {
        // A token the server refuses is stored before the picker is built, since the picker starts
        // loading as soon as it is set up.
        SharedPreferenceSingleTon.getInstance().save("TOKEN", "not-a-token");
        final CustomerActivity picker = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows only the HTTP status code.
        assertEquals("401", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.shimmer_text).getVisibility());
    }
}
