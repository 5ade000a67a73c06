/*
 * Base class for app tests: each test gets a new backend loaded from stubs/seed.json, reached
 * through ServiceGenerator's URL property, and has its static sale and printer state reset. The
 * helpers drive the main looper by hand: click idles it once, waitFor polls it until a condition
 * holds, and next builds the activity the app asked to start.
 */
package com.belnonia.vandelivery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.print.sdk.PrinterInstance;
import com.belnonia.vandelivery.blueTooth.BlueToothData;
import com.belnonia.vandelivery.invoice.RePrinterActivity;
import com.belnonia.vandelivery.login.LoginActivity;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.sales.PrinterActivity;
import com.belnonia.vandelivery.sales.models.Invoicepayment;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.Callable;

import backendstub.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started afresh on a free port for
 * each test, with the app's shared sale state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0, "stubs/seed.json");
        backend.start();
        // The property is set before any activity runs, because ServiceGenerator reads it each
        // time it creates a service.
        System.setProperty(ServiceGenerator.SERVER_URL_PROPERTY, backend.url());
        SharedData.getInstance().getCartedProducts().clear();
        SharedData.getInstance().setInvoicepayments(new Invoicepayment());
        SharedData.getInstance().setSelectedCustomers(null);
        SharedData.isCashCustomer = false;
        SharedData.discount = 0.0;
        SharedData.printType = "0";
        BlueToothData.mPrinter = null;
        BlueToothData.isConnected = false;
        PrinterActivity.mPrinter = null;
        RePrinterActivity.mPrinter = null;
    }

    @After
    public void stopBackend() {
        // JUnit runs this even after a failed test, so every test's server is stopped.
        backend.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs whatever is posted to the main thread; the 10 ms sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs any work posted by whatever made the condition true, before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of the class and brings it up with that intent. */
    protected static <A extends Activity> A next(Class<A> type) throws Exception {
        // An array of one lets the lambda store the intent through an effectively final reference.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            // Intents for other activities are taken off the queue and dropped, so a later next()
            // for those classes will not find them.
            while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        // Robolectric does not launch started activities itself, so this builds one with the
        // captured intent, which keeps its extras.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        // performClick returns false when no click listener ran, so a view left without one fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches the device's Bluetooth on with one paired printer, and returns its address. */
    protected static String pairPrinter() {
        // BLUETOOTH_CONNECT is granted first, since Bluetooth calls on recent Android versions
        // require it.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Van Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The log is cleared so that printed() later returns only output sent after pairing.
        ShadowLog.clear();
        return printer.getAddress();
    }

    /** Runs of spaces folded into one. */
    protected static String squeezed(String text) {
        // For example, "Net  Amount   :  24.00" becomes "Net Amount : 24.00"; tabs and newlines
        // stay.
        return text.replaceAll(" +", " ");
    }

    /** All the text the printer stand-in was sent. */
    protected static String printed() {
        StringBuilder text = new StringBuilder();
        // Messages are joined in log order with no separator between them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PrinterInstance.TAG)) {
            text.append(item.msg);
        }
        return text.toString();
    }

    /** Logs in as the seed salesman S001 and returns the home screen that opens. */
    protected static MainActivity logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_user_id, "S001");
        type(login, R.id.edit_password, "van123");
        click(login.getWindow().getDecorView(), R.id.button_login);
        // next waits up to ten seconds for the login reply to start the home screen.
        return next(MainActivity.class);
    }
}
