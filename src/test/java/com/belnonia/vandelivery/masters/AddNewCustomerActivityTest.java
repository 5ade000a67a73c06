/*
 * Covers the new-customer form opened from the customer picker. A filled form is submitted, and
 * the picker must then come back with the new customer searchable and selectable. An incomplete
 * form must mark its name field and leave the picker listing the three customers it starts with.
 */
package com.belnonia.vandelivery.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddNewCustomerActivityTest extends RunningApp {

    @Test
    public void newCustomerIsPostedAndListedByThePicker() throws Exception {
        logIn();
        CustomerActivity picker = CustomerActivityTest.loadedPicker();
        click(picker.getWindow().getDecorView(), R.id.button_add_customer);
        AddNewCustomerActivity form = next(AddNewCustomerActivity.class);
        // edit_amount is the name field on this form, as the error check in the second test shows.
        type(form, R.id.edit_amount, "Sunrise Cafeteria");
        type(form, R.id.edit_address, "Al Barsha, Dubai");
        type(form, R.id.edit_vat_no, "TRN 100777888900003");
        type(form, R.id.edit_mobile, "0561234567");
        type(form, R.id.edit_select_country, "UAE");
        type(form, R.id.edit_state, "Dubai");
        click(form.getWindow().getDecorView(), R.id.button_submit);

        CustomerActivity reloaded = next(CustomerActivity.class);
        // Waits until the reloaded picker has its customer list view before typing into the
        // search.
        waitFor(() -> reloaded.findViewById(R.id.recycler_customers) != null);
        // The lowercase query still matches Sunrise Cafeteria, so the search ignores case.
        type(reloaded, R.id.edit_search, "sunrise");
        RecyclerView customers = reloaded.findViewById(R.id.recycler_customers);
        assertEquals(1, customers.getAdapter().getItemCount());
        // Measuring and laying out the list makes it create its row views; without this there is
        // no child to click.
        customers.measure(0, 0);
        customers.layout(0, 0, 1000, 1000);
        customers.getChildAt(0).performClick();
        // Picking the new customer carries its address and tax number into SharedData.
        assertEquals("Al Barsha, Dubai", SharedData.getInstance().getSelectedCustomers().getAddress());
        assertEquals("TRN 100777888900003", SharedData.selectedCustomerTrno);
    }

    @Test
    public void missingNameIsMarkedAndNothingIsSent() throws Exception {
        logIn();
        AddNewCustomerActivity form = Robolectric.buildActivity(AddNewCustomerActivity.class).setup().get();
        type(form, R.id.edit_select_country, "UAE");
        type(form, R.id.edit_state, "Dubai");
        click(form.getWindow().getDecorView(), R.id.button_submit);
        // Only the empty name is flagged; the filled state field carries no error.
        assertNotNull(((EditText) form.findViewById(R.id.edit_amount)).getError());
        assertNull(((EditText) form.findViewById(R.id.edit_state)).getError());
        CustomerActivity picker = CustomerActivityTest.loadedPicker();
        // The list still shows the same three customers, so the refused form posted nothing.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.recycler_customers)).getAdapter().getItemCount());
    }
}
