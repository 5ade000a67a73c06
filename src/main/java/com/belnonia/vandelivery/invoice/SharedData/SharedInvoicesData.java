package com.belnonia.vandelivery.invoice.SharedData;

import com.belnonia.vandelivery.invoice.models.consignment.Consignment;
import com.belnonia.vandelivery.invoice.models.invoice.Invoice;

/**
 * The document picked for reprinting. reprintType: 0 tax invoice, 1 delivery note, 2 sales
 * return, 3 consignment return; types 0 and 2 are held in invoice, 1 and 3 in consignment.
 */
public class SharedInvoicesData {
    public static int reprintType;
    public static Invoice invoice;
    public static Consignment consignment;
}
