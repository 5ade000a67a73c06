/*
 * Gson model of one tax invoice or sales return: a head, the item details, and a group name.
 */
package com.belnonia.vandelivery.invoice.models.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tax invoice or a sales return, as the server lists it.
 */
public class Invoice {
    /**
     * InvoiceActivity reads the number, customer name and nett total from this head.
     */
    @SerializedName("head")
    @Expose
    private InvoiceHead head;
    @SerializedName("details")
    @Expose
    private List<InvoiceDetail> invoiceDetails;
    @SerializedName("group_name")
    @Expose
    private String groupname;

    public InvoiceHead getHead() {
        return head;
    }

    public List<InvoiceDetail> getInvoiceDetails() {
        return invoiceDetails;
    }

    public String getGroupname() {
        return groupname;
    }
}
