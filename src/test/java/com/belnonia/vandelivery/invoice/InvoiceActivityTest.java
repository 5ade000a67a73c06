/*
 * Tests for the document list and reprint screens. One test makes a cash sale and a consignment
 * through the cart helpers, then for each document type opens the first listed entry and checks
 * the bill preview and the text sent to the paired printer, and finally checks that refusing
 * Bluetooth closes the reprint screen; the other test checks the empty list.
 */
package com.belnonia.vandelivery.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.invoice.SharedData.SharedInvoicesData;
import com.belnonia.vandelivery.sales.CartActivity;
import com.belnonia.vandelivery.sales.CartUploadsTest;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvoiceActivityTest extends RunningApp {

    /**
     * type is a spinner position; the wait ends only when the adapter holds exactly count rows,
     * and fails after ten seconds otherwise.
     */
    private static InvoiceActivity listed(int type, int count) throws Exception {
        final InvoiceActivity invoices = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        ((Spinner) invoices.findViewById(R.id.spinner_document_type)).setSelection(type);
        final ListView list = invoices.findViewById(R.id.list_documents);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return invoices;
    }

    /** Picks the first listed document and brings up its reprint screen, connected to the printer. */
    private static RePrinterActivity reprintFirst(InvoiceActivity invoices) throws Exception {
        ((ListView) invoices.findViewById(R.id.list_documents)).performItemClick(null, 0, 0);
        final RePrinterActivity reprint = next(RePrinterActivity.class);
        // The reprint screen sets its static printer once connected, so printing is tried only
        // after that.
        waitFor(() -> RePrinterActivity.mPrinter != null);
        return reprint;
    }

    @Test
    public void pastSaleAndConsignmentAreListedShownAndReprinted() throws Exception {
        SharedPreferenceSingleTon.getInstance().save("PRINTER_ID", pairPrinter());
        CartUploadsTest.cashSale();
        // The cart is emptied between the two sales so the consignment holds only what filledCart
        // adds.
        SharedData.getInstance().getCartedProducts().clear();
        CartActivity cart = CartUploadsTest.filledCart(false);
        CartUploadsTest.select(cart, CartUploadsTest.CONSIGNMENT);
        click(CartUploadsTest.dialog(cart, "fragment_alert").getView(), R.id.button_with_vat);
        CartUploadsTest.startedPrinter();

        // Position 0 lists the one invoice from the cash sale; the consignment shows under
        // position 1.
        InvoiceActivity invoices = listed(0, 1);
        RePrinterActivity reprint = reprintFirst(invoices);
        assertEquals(0, SharedInvoicesData.reprintType);
        String invoiceNo = SharedInvoicesData.invoice.getHead().getInvoiceNo();
        String preview = squeezed(((TextView) reprint.findViewById(R.id.text_bill)).getText().toString());
        assertTrue(preview, preview.contains(invoiceNo) && preview.contains("Orange Juice 1L"));
        assertTrue(preview, preview.contains("Total: 24.00"));
        click(reprint.getWindow().getDecorView(), R.id.button_print);
        // The text is squeezed so these checks do not depend on the column padding in the printer
        // text.
        String text = squeezed(printed());
        assertTrue(text, text.contains("TAX INVOICE") && text.contains("Invoice No:" + invoiceNo));
        assertTrue(text, text.contains("P2001 Arabic Bread 6290002001"));
        assertTrue(text, text.contains("Taxable : 20.00"));
        // The printed net amount matches the 24.00 the preview showed as Total.
        assertTrue(text, text.contains("Net Amount : 24.00"));

        invoices = listed(1, 1);
        reprint = reprintFirst(invoices);
        String qNo = SharedInvoicesData.consignment.getHead().getQNo();
        preview = squeezed(((TextView) reprint.findViewById(R.id.text_bill)).getText().toString());
        assertTrue(preview, preview.contains("Qno : " + qNo));
        click(reprint.getWindow().getDecorView(), R.id.button_print);
        text = squeezed(printed());
        assertTrue(text, text.contains("DELIVERY NOTE") && text.contains("Consignment No:" + qNo));
        assertTrue(text, text.contains("Customer: Al Noor Group"));
        assertTrue(text, text.contains(" 2 10.00 0.00 20.00 5.0 1.00 20.00"));

        // With Bluetooth off, refusing to switch it on closes the reprint screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Built directly rather than through next(), because with Bluetooth off the screen first
        // asks to switch it on.
        RePrinterActivity refused = Robolectric.buildActivity(RePrinterActivity.class).setup().get();
        // That pending request is answered with RESULT_CANCELED, after which the screen must be
        // finishing.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void noDocumentsShowsAnEmptyList() throws Exception {
        // The test only logs in and makes no sale, so the list for position 2 must come back
        // empty.
        logIn();
        InvoiceActivity invoices = listed(2, 0);
        // The empty-state text becomes visible when the list has no rows.
        assertEquals(View.VISIBLE, invoices.findViewById(R.id.text_empty).getVisibility());
    }
}
