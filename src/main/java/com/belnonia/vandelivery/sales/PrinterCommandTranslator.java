package com.belnonia.vandelivery.sales;

/**
 * Printer command helper held by the printing screens.
 */
public class PrinterCommandTranslator {
}
