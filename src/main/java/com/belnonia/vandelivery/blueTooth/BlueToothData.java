package com.belnonia.vandelivery.blueTooth;

import com.android.print.sdk.PrinterInstance;

/**
 * The connected printer, kept for every printing screen.
 */
public class BlueToothData {
    public static PrinterInstance mPrinter;
    public static boolean isConnected = false;
}
