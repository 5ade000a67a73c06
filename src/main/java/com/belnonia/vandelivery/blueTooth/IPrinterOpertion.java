package com.belnonia.vandelivery.blueTooth;

import com.android.print.sdk.PrinterInstance;

/**
 * Opens and closes the connection to the printer; the outcome is reported to the caller's
 * Handler.
 */
public interface IPrinterOpertion {
    void open();

    void close();

    PrinterInstance getPrinter();
}
