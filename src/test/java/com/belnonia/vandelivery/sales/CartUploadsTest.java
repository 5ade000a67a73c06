/*
 * Takes a filled cart through each way of closing it: cash, credit, card, consignment, goods
 * returns, store stock and stock request. Each test checks the screen it ends on and what the test
 * backend recorded. Every test starts from filledCart, which builds the same two-line cart either
 * as a cash sale or for customer C101. select then picks a bottom-bar item, and any dialog it
 * opens is found by tag and driven by clicks. Posted documents are read by type once exactly one
 * has arrived.
 */
package com.belnonia.vandelivery.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.masters.CustomerActivity;
import com.belnonia.vandelivery.masters.CustomerActivityTest;
import com.belnonia.vandelivery.sales.retrofitWebServices.RetrofitRepository;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.stockRequest.model.AcceptedStock;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * From a filled cart to the screen each upload ends on, checking what the backend received.
 */
public class CartUploadsTest extends RunningApp {
    /**
     * Bottom-bar item ids passed to select. In these tests, CASH, CREDIT and CARD post document
     * type 0, CONSIGNMENT type 1, GRV type 2 or 3, and STORE_STOCK a physical-stock upload. MORE
     * leads to the stock-request entry.
     */
    public static final int CREDIT = 1, GRV = 2, CONSIGNMENT = 3, STORE_STOCK = 4, MORE = 5, CASH = 6, CARD = 7;

    /** The controller of the cart filledCart built last. */
    private static ActivityController<CartActivity> cartController;

    /** A cart holding 2 orange juice (5% VAT) and 1 Arabic bread (no VAT), gross 23.00. */
    public static CartActivity filledCart(boolean cash) throws Exception {
        // A cash cart needs only the catalogue. A customer cart logs in, finds C101 by code, and
        // waits until the catalogue's five products are in SharedData.
        if (cash) {
            ProductMainCategoryActivityTest.loadedCatalogue();
        } else {
            logIn();
            CustomerActivity picker = CustomerActivityTest.loadedPicker();
            type(picker, R.id.edit_customer_code, "C101");
            click(picker.getWindow().getDecorView(), R.id.button_search);
            next(ProductMainCategoryActivity.class);
            waitFor(() -> SharedData.getInstance().getAllproducts().size() == 5);
        }
        cartController = Robolectric.buildActivity(CartActivity.class).setup();
        CartActivity cart = cartController.get();
        CartActivityTest.scan(cart, "6290001001", 1);
        CartActivityTest.scan(cart, "6290001001", 1);
        CartActivityTest.scan(cart, "6290002001", 2);
        // Waits for the grand total: 23.00 gross plus 1.00 VAT on the juice gives 24.00.
        waitFor(() -> CartActivityTest.text(cart, R.id.text_date_time).equals("24.00"));
        return cart;
    }

    /**
     * Selecting an item posts work, so the main looper is idled before any dialog it opens is
     * looked up.
     */
    public static void select(CartActivity cart, int item) {
        ((BottomNavigationView) cart.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DialogFragment dialog(CartActivity cart, String tag) {
        // findFragmentByTag returns null when no dialog with that tag is shown.
        return (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static void payInDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the 24.00 of an undiscounted filledCart, so this helper suits only such carts.
        // performClick returns true only if Pay has a click listener.
        assertEquals("24.00", ((TextView) dialog.findViewById(R.id.text_dialog_pay_amount)).getText().toString());
        assertTrue(dialog.findViewById(R.id.button_pay).performClick());
    }

    /** A cash sale paid for; returns the printer screen's intent. */
    public static Intent cashSale() throws Exception {
        CartActivity cart = filledCart(true);
        select(cart, CASH);
        payInDialog();
        return startedPrinter();
    }

    /** The first entry of one array in the first invoice the app posted. */
    private JsonObject posted(String array) {
        // Reads the first invoice the backend recorded, so it suits tests that post a single
        // invoice.
        return backend.postedInvoices().get(0).getAsJsonObject().getAsJsonArray(array).get(0).getAsJsonObject();
    }

    private JsonObject onlyDocument(int type) throws Exception {
        // Waits until exactly one document of the given type has arrived, then returns it.
        waitFor(() -> backend.documents(type).size() == 1);
        return backend.documents(type).get(0).getAsJsonObject();
    }

    public static Intent startedPrinter() throws Exception {
        // A lambda cannot assign a local variable, so a one-element array carries the intent out
        // of waitFor.
        final Intent[] started = new Intent[1];
        // Each poll consumes one started intent, so the first start recorded must be the printer
        // screen.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(PrinterActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void cashSaleUploadsTheTaxInvoiceAndOpensThePrinter() throws Exception {
        cashSale();
        JsonObject invoice = onlyDocument(0);
        JsonObject head = invoice.getAsJsonObject("head");
        assertEquals("Cash", head.get("payment").getAsString());
        // Gross and VAT arrive as 23.0 and 1.0, number strings without the two fixed decimals
        // shown on screen.
        assertEquals("23.0", head.get("Invoice_gross").getAsString());
        assertEquals("1.0", head.get("invoice_vat").getAsString());
        assertEquals("", head.get("customer_name").getAsString());
        // One detail entry for each of the two cart lines.
        assertEquals(2, invoice.getAsJsonArray("details").size());
        // The invoice number is kept in SharedData, together with print type 0.
        assertEquals(head.get("Invoice_no").getAsString(), SharedData.inv_no);
        assertEquals("0", SharedData.printType);
        // The sales counter, read with 0 as default, is 1 after the first sale.
        assertEquals(1, SharedPreferenceSingleTon.getInstance().getValue("SALES_ID", 0));
    }

    @Test
    public void creditSaleIsBookedToTheCustomer() throws Exception {
        CartActivity cart = filledCart(false);
        select(cart, CREDIT);
        payInDialog();
        JsonObject head = onlyDocument(0).getAsJsonObject("head");
        PrinterActivity printer = Robolectric.buildActivity(PrinterActivity.class, startedPrinter()).setup().get();
        assertTrue(squeezed(((TextView) printer.findViewById(R.id.text_bill)).getText().toString())
                .contains("Location : Deira, Dubai"));
        // The bill shows the same address that was posted as cust_add.
        assertEquals("Deira, Dubai", posted("invoicehead").get("cust_add").getAsString());
        assertEquals("Credit", head.get("payment").getAsString());
        assertEquals("Al Noor Grocery", head.get("customer_name").getAsString());
        // The credit invoice's nett is the full 24.00 including VAT.
        assertEquals("24.0", head.get("Invoice_nett").getAsString());
    }

    @Test
    public void cardSaleSendsTheCardAndAdvancesTheSalesCounter() throws Exception {
        CartActivity cart = filledCart(true);
        select(cart, CARD);
        DialogFragment card = dialog(cart, "fragment_alert");
        ((Spinner) card.getView().findViewById(R.id.spinner_payment_cards)).setSelection(1);
        ((EditText) card.getView().findViewById(R.id.edit_terminal_id)).setText("T-22");
        click(card.getView(), R.id.button_pay);
        // The first Pay press had no card number, so that field must be marked. onlyDocument below
        // still expects a single invoice.
        assertNotNullError(card, R.id.edit_card_no);
        ((EditText) card.getView().findViewById(R.id.edit_card_no)).setText("4111");
        click(card.getView(), R.id.button_pay);
        JsonObject invoice = onlyDocument(0);
        startedPrinter();
        assertEquals("Card", invoice.getAsJsonObject("head").get("payment").getAsString());
        assertEquals("T-22", posted("invoicepayment").get("Pay_till_id").getAsString());
        assertEquals(1, SharedPreferenceSingleTon.getInstance().getValue("SALES_ID", 0));
    }

    /**
     * Fails unless the field in the dialog has an error set.
     */
    private static void assertNotNullError(DialogFragment dialog, int id) {
        assertTrue(((EditText) dialog.getView().findViewById(id)).getError() != null);
    }

    @Test
    public void consignmentWithoutVatPrintsADeliveryNote() throws Exception {
        CartActivity cart = filledCart(false);
        // Applies a 2.30 discount first, with the cart paused while DiscountActivity is on top.
        click(cart.getWindow().getDecorView(), R.id.layout_discount);
        DiscountActivity discount = next(DiscountActivity.class);
        cartController.pause();
        type(discount, R.id.edit_amount, "2.30");
        click(discount.getWindow().getDecorView(), R.id.button_apply);
        cartController.resume();
        select(cart, CONSIGNMENT);
        // Without VAT, the nett is 23.00 − 2.30 = 20.70 and the VAT is 0.
        click(dialog(cart, "fragment_alert").getView(), R.id.button_without_vat);
        JsonObject consignment = onlyDocument(1);
        Intent printer = startedPrinter();
        // Masks out the CLEAR_TASK bit, so the check holds whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, printer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String bill = ((TextView) Robolectric.buildActivity(PrinterActivity.class, printer).setup().get()
                .findViewById(R.id.text_bill)).getText().toString();
        assertTrue(bill, squeezed(bill).contains("Total: 20.70\n"));
        assertEquals(20.7, consignment.getAsJsonObject("head").get("Invoice_nett").getAsDouble(), 1e-9);
        assertEquals("0", consignment.getAsJsonObject("head").get("invoice_vat").getAsString());
        // The consignment's Q_no is kept in SharedData, with print type 1.
        assertEquals(consignment.getAsJsonObject("head").get("Q_no").getAsString(), SharedData.qno);
        assertEquals("1", SharedData.printType);
    }

    @Test
    public void grvReturnsGoAsSalesOrConsignmentReturns() throws Exception {
        CartActivity cart = filledCart(false);
        select(cart, GRV);
        DialogFragment grv = dialog(cart, "fragment_alert");
        click(grv.getView(), R.id.button_sales_return);
        // Pressing sales return with no GRV reference marks the field.
        assertNotNullError(grv, R.id.edit_grv_ref);
        ((EditText) grv.getView().findViewById(R.id.edit_grv_ref)).setText("GRV-77");
        click(grv.getView(), R.id.button_sales_return);
        JsonObject salesReturn = onlyDocument(2);
        startedPrinter();
        assertEquals("GRV-77", salesReturn.getAsJsonObject("head").get("grv_ref_no").getAsString());
        assertEquals("2", SharedData.printType);
        // The sales-return number is kept in SharedData, with print type 2.
        assertEquals(salesReturn.getAsJsonObject("head").get("Invoice_no").getAsString(), SharedData.sales_return_no);

        // The same cart is used again, this time for a consignment return.
        select(cart, GRV);
        grv = dialog(cart, "fragment_alert");
        ((EditText) grv.getView().findViewById(R.id.edit_grv_ref)).setText("GRV-78");
        click(grv.getView(), R.id.button_consignment_return);
        // onlyDocument counts type 3 alone, so the earlier sales return of type 2 does not
        // interfere.
        JsonObject consignmentReturn = onlyDocument(3);
        startedPrinter();
        assertEquals("GRV-78", SharedData.grv_ref_no);
        assertEquals("3", SharedData.printType);
        // The consignment return's nett is 23.00, the gross without the 1.00 VAT. It is written
        // with two decimals, unlike the invoice fields.
        assertEquals("23.00", consignmentReturn.getAsJsonObject("head").get("Invoice_nett").getAsString());
    }

    @Test
    public void storeStockSendsTheCountsWithTheTemperatureAndGoesHome() throws Exception {
        CartActivity cart = filledCart(false);
        select(cart, STORE_STOCK);
        // The store-stock dialog uses its own tag, fragment_stock.
        DialogFragment stock = dialog(cart, "fragment_stock");
        ((EditText) stock.getView().findViewById(R.id.edit_temperature)).setText("4");
        click(stock.getView(), R.id.button_confirm);
        next(MainActivity.class);
        JsonObject received = backend.physicalStock().get(0).getAsJsonObject();
        assertEquals("4", received.get("temperature").getAsString());
        JsonArray lines = received.getAsJsonArray("data");
        assertEquals(2, lines.size());
        // The juice line reports its 2 units as the physical quantity, with customer id 101.
        assertEquals(2, lines.get(0).getAsJsonObject().get("physical_qty").getAsInt());
        assertEquals("101", lines.get(0).getAsJsonObject().get("Customer_id").getAsString());
        // After the upload the home screen opens and the cart lines are cleared.
        assertTrue(SharedData.getInstance().getCartedProducts().isEmpty());
    }

    @Test
    public void stockRequestIsStoredAsPendingAndGoesHome() throws Exception {
        CartActivity cart = filledCart(false);
        select(cart, MORE);
        click(cart.getWindow().getDecorView(), R.id.layout_stock_request);
        next(MainActivity.class);
        assertTrue(SharedData.getInstance().getCartedProducts().isEmpty());
        List<AcceptedStock> pending = RetrofitRepository.getRetrofitClient()
                .stockAcceptedPending("L01", "Al Noor", "0").execute().body();
        // The request is read back through the service as one pending entry. Its total quantity of
        // 3 is the 2 juice plus 1 bread.
        assertEquals(1, pending.size());
        assertEquals("3", pending.get(0).getTotalQty());
    }

    @Test
    public void refusedUploadLeavesTheCartAsItIs() throws Exception {
        CartActivity cart = filledCart(true);
        // The token is replaced only after the cart is filled, so the catalogue loads and only the
        // upload is refused.
        SharedPreferenceSingleTon.getInstance().save("TOKEN", "expired");
        select(cart, CASH);
        payInDialog();
        // The absence of a started screen cannot be waited for. The test therefore sleeps briefly
        // for the call to return, then drains the main looper before checking that nothing opened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Both lines stay in the cart and no invoice was recorded.
        assertEquals(2, SharedData.getInstance().getCartedProducts().size());
        assertEquals(0, backend.documents(0).size());
    }
}
