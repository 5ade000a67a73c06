/*
 * Stand-in for the Bluetooth printer vendor's SDK, which no package registry serves. It opens an
 * RFCOMM socket to the paired device and keeps the connection state; the printer itself is not
 * rebuilt: each text sent to it is written to the log under the tag "PrinterInstance", where a
 * run reads back what was printed. Formatting commands are accepted and change nothing here.
 */
package com.android.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class PrinterInstance {
    public static final String TAG = "PrinterInstance";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket;
    private boolean connected;

    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        this.device = device;
    }

    public boolean openConnection() {
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            connected = true;
        } catch (IOException e) {
            connected = false;
        }
        return connected;
    }

    public void closeConnection() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void init() {
    }

    public void setPrinter(int command, int value) {
    }

    public void setFont(int width, int height, int bold, int underline) {
    }

    public void setCharacterMultiple(int width, int height) {
    }

    public void printText(String text) {
        if (!connected) {
            throw new IllegalStateException("printer not connected");
        }
        Log.i(TAG, text);
    }

    public void printTable(Table table) {
        printText(table.getTableText());
    }
}
