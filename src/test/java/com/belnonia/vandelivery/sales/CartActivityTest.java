/*
 * Drives the sales cart by barcode scans and taps, then checks the lines in SharedData and the
 * totals on screen. Products come from the catalogue that ProductMainCategoryActivityTest loads.
 * In the prices these tests rely on, 6290001001 is juice at 10.00 with 5% VAT and 6290002001 is
 * bread at 3.00 without VAT. 6290002002 costs 4.00 with 5% VAT, and the milk 6290003001 comes to
 * 12.60 a unit. The cart shows its grand total in text_date_time. CartUploadsTest reuses the
 * helpers.
 */
package com.belnonia.vandelivery.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.sales.fragment.AddItemsByBarcodeFragment;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CartActivityTest extends RunningApp {

    /** Opens the cart of a cash sale over the loaded catalogue. */
    static ActivityController<CartActivity> emptyCart() throws Exception {
        ProductMainCategoryActivityTest.loadedCatalogue();
        return Robolectric.buildActivity(CartActivity.class).setup();
    }

    /** Scans a barcode and presses Enter; a known product is added by the cart's background task. */
    static void scan(final CartActivity cart, String barcode, final int linesAfter) throws Exception {
        EditText editBarcode = cart.findViewById(R.id.edit_barcode);
        editBarcode.setText(barcode);
        // Only a key-down Enter is dispatched, and that alone must start the lookup.
        editBarcode.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> SharedData.getInstance().getCartedProducts().size() == linesAfter);
    }

    static String text(CartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    @Test
    public void scansAddOneUnitMergeRepeatsAndSkipUnknownBarcodes() throws Exception {
        CartActivity cart = emptyCart().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.image_empty_cart).getVisibility());
        scan(cart, "6290001001", 1);
        // The barcode field is emptied after each scan.
        assertEquals("", text(cart, R.id.edit_barcode));
        scan(cart, "6290001001", 1);
        // Scanning the same barcode again raises the existing line's count to 2 instead of adding
        // a line.
        waitFor(() -> SharedData.getInstance().getCartedProducts().get(0).getCount() == 2);
        scan(cart, "6290002001", 2);
        scan(cart, "0000000000", 2);
        // 2 × 10.00 + 3.00 gives 23.00 gross; 5% VAT on the 20.00 taxable juice adds 1.00, making
        // 24.00. The unknown barcode changed nothing.
        waitFor(() -> text(cart, R.id.text_date_time).equals("24.00"));
        assertEquals(View.GONE, cart.findViewById(R.id.image_empty_cart).getVisibility());
        assertEquals("23.00", text(cart, R.id.text_gross));
        assertEquals("20.00", text(cart, R.id.text_taxable));
        assertEquals("1.00", text(cart, R.id.text_vat));
    }

    @Test
    public void withTheSwitchOnAScanAsksTheQuantity() throws Exception {
        CartActivity cart = emptyCart().get();
        ((SwitchCompat) cart.findViewById(R.id.switch_adjust_count)).setChecked(true);
        EditText editBarcode = cart.findViewById(R.id.edit_barcode);
        editBarcode.setText("6290003001");
        editBarcode.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AddItemsByBarcodeFragment dialog =
                (AddItemsByBarcodeFragment) cart.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals("Fresh Milk 2L", ((TextView) dialog.getView().findViewById(R.id.text_product_name)).getText());
        ((EditText) dialog.getView().findViewById(R.id.edit_quantity)).setText("3");
        click(dialog.getView(), R.id.button_add);
        // 3 units at 12.60 come to 37.80.
        waitFor(() -> text(cart, R.id.text_date_time).equals("37.80"));
        assertEquals(Integer.valueOf(3), SharedData.getInstance().getCartedProducts().get(0).getCount());
    }

    @Test
    public void countChangeAndRemovalUpdateTheTotals() throws Exception {
        CartActivity cart = emptyCart().get();
        scan(cart, "6290001001", 1);
        scan(cart, "6290002002", 2);
        RecyclerView lines = cart.findViewById(R.id.recycler_cart_items);
        // Waits for both rows to be laid out so their buttons can be tapped.
        waitFor(() -> lines.getChildCount() == 2);
        click(lines.getChildAt(0), R.id.button_plus);
        // Plus on the juice line: 2 × 10.00 + 4.00 gives 24.00 gross, and 5% VAT of 1.20 brings it
        // to 25.20.
        assertEquals("24.00", text(cart, R.id.text_gross));
        assertEquals("25.20", text(cart, R.id.text_date_time));
        click(lines.getChildAt(0), R.id.button_remove);
        assertEquals(1, SharedData.getInstance().getCartedProducts().size());
        // Removing the juice line leaves only the 4.00 product, 4.20 with VAT.
        assertEquals("4.00", text(cart, R.id.text_gross));
        assertEquals("4.20", text(cart, R.id.text_date_time));
        // Lets pending work on the main looper run before the remaining row, now child 0, is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(lines.getChildAt(0), R.id.button_remove);
        // An empty cart shows the empty image and hides the payment bar.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.image_empty_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.bottom_navigation_view).getVisibility());
    }

    @Test
    public void discountIsSpreadOverTheLines() throws Exception {
        ActivityController<CartActivity> controller = emptyCart();
        CartActivity cart = controller.get();
        scan(cart, "6290001001", 1);
        scan(cart, "6290001001", 1);
        scan(cart, "6290002001", 2);
        waitFor(() -> text(cart, R.id.text_gross).equals("23.00"));
        click(cart.getWindow().getDecorView(), R.id.layout_discount);
        DiscountActivity discount = next(DiscountActivity.class);
        // The cart is paused while DiscountActivity is in front and resumed after it finishes.
        // This way the totals are read after the cart has gone through its resume.
        controller.pause();
        type(discount, R.id.edit_amount, "2.30");
        click(discount.getWindow().getDecorView(), R.id.button_apply);
        assertTrue(discount.isFinishing());
        controller.resume();

        // 2.30 of 23.00 is 10%: juice 10.00 -> 9.00 (5% VAT), bread 3.00 -> 2.70 (no VAT).
        assertEquals(9.0, SharedData.getInstance().getCartedProducts().get(0).getPriceAfterDiscount(), 1e-9);
        assertEquals(2.7, SharedData.getInstance().getCartedProducts().get(1).getPriceAfterDiscount(), 1e-9);
        assertEquals("2.30", text(cart, R.id.text_discount));
        assertEquals("18.00", text(cart, R.id.text_taxable));
        assertEquals("0.90", text(cart, R.id.text_vat));
        assertEquals("21.60", text(cart, R.id.text_date_time));
        // SharedData.nett holds the same 21.60 grand total as a number.
        assertEquals(21.6, SharedData.nett, 1e-9);

        // Paid, then New Sale: the next cart starts without the discount.
        CartUploadsTest.select(cart, CartUploadsTest.CASH);
        // The cash payment leads to the printer screen, whose New Sale button must drop the
        // discount.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.button_pay).performClick());
        PrinterActivity printer = Robolectric.buildActivity(PrinterActivity.class, CartUploadsTest.startedPrinter()).setup().get();
        click(printer.getWindow().getDecorView(), R.id.button_new_sale);
        CartActivity nextCart = Robolectric.buildActivity(CartActivity.class).setup().get();
        scan(nextCart, "6290003001", 1);
        waitFor(() -> text(nextCart, R.id.text_date_time).equals("12.60"));
        // The next cart's discount starts at 0.00, so the 2.30 was not carried over.
        assertEquals("0.00", text(nextCart, R.id.text_discount));
    }
}
