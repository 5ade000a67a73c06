/*
 * Connects to the already paired printer whose address is saved in preferences under PRINTER_ID,
 * and reports each outcome to the caller's Handler as one of the four message codes. open looks up
 * the bonded device, opens a PrinterInstance, and on success keeps it and raises the shared
 * BlueToothData.isConnected flag. close reverses both steps. getPrinter returns null until open
 * has succeeded.
 */
package com.belnonia.vandelivery.blueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

/**
 * Connects to the paired printer stored under PRINTER_ID and reports to the handler: 101
 * connected, 102 connection failed, 103 closed, 104 no such paired device.
 */
public class BluetoothOperation implements IPrinterOpertion {
    public static final int CONNECTED = 101;
    public static final int CONNECT_FAILED = 102;
    public static final int CONNECT_CLOSED = 103;
    public static final int NO_DEVICE = 104;

    private final Context context;
    private final Handler handler;
    private PrinterInstance mPrinter;

    public BluetoothOperation(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void open() {
        // Null when the device has no Bluetooth adapter or when no bonded device has the saved
        // address.
        BluetoothDevice device = findPairedPrinter();
        if (device == null) {
            handler.sendEmptyMessage(NO_DEVICE);
            return;
        }
        PrinterInstance printer = new PrinterInstance(context, device, handler);
        // A failed instance is dropped, so mPrinter keeps whatever it held before.
        if (printer.openConnection()) {
            mPrinter = printer;
            BlueToothData.isConnected = true;
            handler.sendEmptyMessage(CONNECTED);
        } else {
            handler.sendEmptyMessage(CONNECT_FAILED);
        }
    }

    private BluetoothDevice findPairedPrinter() {
        String address = SharedPreferenceSingleTon.getInstance().getValue(context.getString(R.string.PRINTER_ID), "");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // Only devices already paired are searched; no discovery is started.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (device.getAddress().equals(address)) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        // A second close finds mPrinter null, so it does nothing and sends no CONNECT_CLOSED.
        if (mPrinter != null) {
            mPrinter.closeConnection();
            mPrinter = null;
            // Clears the shared flag so other printing screens see that no printer is connected.
            BlueToothData.isConnected = false;
            handler.sendEmptyMessage(CONNECT_CLOSED);
        }
    }

    @Override
    public PrinterInstance getPrinter() {
        return mPrinter;
    }
}
