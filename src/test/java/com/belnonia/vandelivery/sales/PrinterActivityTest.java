/*
 * Tests the printer screen that opens once a cash sale has been paid, on a device where a printer
 * is paired before each test. The first test reads the on-screen bill and picks the paired printer
 * in DeviceListActivity, which stores its address under the PRINTER_ID preference. It then prints
 * and starts a new sale, which returns to MainActivity with an empty cart. The second test feeds
 * results to the screen's shadow to drive the Bluetooth-enable and device-list requests. The third
 * starts from a stored address that was never paired. State passes between screens through
 * SharedData, the preference singleton and the static PrinterActivity.mPrinter.
 */
package com.belnonia.vandelivery.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

public class PrinterActivityTest extends RunningApp {
    /**
     * The paired printer's address, which the device list must show under the printer's name and
     * which choosing it must store.
     */
    private String address;

    @Before
    public void pairPrinterWithTheDevice() {
        // Every test starts with this printer paired; the third test then stores a different
        // address to show that one no paired device has finds nothing.
        address = pairPrinter();
    }

    /** A cash sale paid for, and the printer screen it opens. */
    private static ActivityController<PrinterActivity> printerAfterCashSale() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and whatever
        // it starts on launch are in place when this returns.
        return Robolectric.buildActivity(PrinterActivity.class, CartUploadsTest.cashSale()).setup();
    }

    @Test
    public void choosePairedPrinterConnectPrintAndStartANewSale() throws Exception {
        ActivityController<PrinterActivity> controller = printerAfterCashSale();
        PrinterActivity printer = controller.get();
        String bill = ((TextView) printer.findViewById(R.id.text_bill)).getText().toString();
        assertTrue(bill, bill.contains("Orange Juice 1L") && bill.contains("Cash Customer"));
        // The line is quantity 2 at 10.00, 20.00 before tax and 21.00 with 5% VAT of 1.00 added;
        // it is matched in squeezed(bill), not in the raw text.
        assertTrue(bill, squeezed(bill).contains(" 2 10.00 20.00 21.00\n"));

        click(printer.getWindow().getDecorView(), R.id.button_setprinter);
        DeviceListActivity devices = next(DeviceListActivity.class);
        ListView list = devices.findViewById(R.id.list_devices);
        assertEquals("Van Printer\n" + address, list.getAdapter().getItem(0));
        // Choosing the first entry must finish the list screen and leave the address under
        // PRINTER_ID.
        list.performItemClick(null, 0, 0);
        assertTrue(devices.isFinishing());
        assertEquals(address, SharedPreferenceSingleTon.getInstance().getValue("PRINTER_ID", ""));

        // Pausing and resuming brings the test back to the printer screen as after the list
        // closes; the print button is then polled rather than checked at once.
        controller.pause().resume();
        waitFor(() -> printer.findViewById(R.id.button_print).getVisibility() == View.VISIBLE);
        click(printer.getWindow().getDecorView(), R.id.button_print);
        // Printing does not finish within the click, so the text is read only after the signature
        // line shows up in printed().
        waitFor(() -> printed().contains("Buyer's Signature"));
        String text = printed();
        assertTrue(text, text.contains("TAX INVOICE"));
        assertTrue(text, text.contains("Invoice No:" + SharedData.inv_no));
        assertTrue(text, text.contains("Payment Type: Cash"));
        assertTrue(text, text.contains("P1001 Orange Juice 1L  6290001001"));
        // Same sale as the bill: quantity 2, price 10.00, discount 0.00, 20.00 before tax, rate
        // 5.0, VAT 1.00, total 21.00.
        assertTrue(text, text.contains("     2      10.00   0.00   20.00      5.0    1.00     21.00"));
        assertTrue(text, text.contains("Gross          :                   23.00"));
        assertTrue(text, text.contains("Net Amount         :                   24.00"));

        // The next printer screen reuses the connected printer.
        PrinterActivity again = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        // This screen gets no sale intent and no printer choice, so its print button appearing
        // shows the earlier connection carried over.
        waitFor(() -> again.findViewById(R.id.button_print).getVisibility() == View.VISIBLE);

        // New sale is pressed on the first printer screen, not the second.
        click(printer.getWindow().getDecorView(), R.id.button_new_sale);
        next(MainActivity.class);
        assertTrue(SharedData.getInstance().getCartedProducts().isEmpty());
    }

    @Test
    public void bluetoothOffAsksToSwitchItOnThenForAPrinterOnceAndARefusalClosesTheBill() throws Exception {
        // Bluetooth is off before the screen is built, so opening it has to ask for Bluetooth
        // first.
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(false);
        PrinterActivity printer = printerAfterCashSale().get();
        Intent enable = shadowOf(printer).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        adapter.setEnabled(true);
        // An OK with Bluetooth now on makes the screen go on to ask for a printer through
        // DeviceListActivity.
        shadowOf(printer).receiveResult(enable, Activity.RESULT_OK, null);
        Intent devices = shadowOf(printer).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), devices.getComponent().getClassName());
        // Earlier starts are cleared so the null check sees only what the device-list result
        // starts; an OK with no data must start nothing further.
        shadowOf(printer).clearNextStartedActivities();
        shadowOf(printer).receiveResult(devices, Activity.RESULT_OK, null);
        assertNull(shadowOf(printer).getNextStartedActivityForResult());

        adapter.setEnabled(false);
        PrinterActivity refused = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedPrinterThatIsNotPairedReportsNoDevice() throws Exception {
        // An address unlike the one paired before the test, so the stored printer id matches no
        // paired device.
        SharedPreferenceSingleTon.getInstance().save("PRINTER_ID", "AA:BB:CC:DD:EE:FF");
        PrinterActivity printer = printerAfterCashSale().get();
        // The toast arrives asynchronously, so the test waits for any toast before checking its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No equipment was found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, printer.findViewById(R.id.button_print).getVisibility());
        assertNull(PrinterActivity.mPrinter);
        assertEquals("", printed());
    }
}
