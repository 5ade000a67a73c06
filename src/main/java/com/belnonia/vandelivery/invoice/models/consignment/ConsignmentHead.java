/*
 * Header of a consignment as Gson reads it: document number, customer, address, TRN, the gross,
 * discount, VAT and nett totals, and a GRV reference. Every total is text, not a number.
 */
package com.belnonia.vandelivery.invoice.models.consignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsignmentHead {
    /**
     * Q_no is the document number that InvoiceActivity shows first in each row.
     */
    @SerializedName("Q_no")
    @Expose
    private String qNo;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("cust_add1")
    @Expose
    private String custAdd1;
    @SerializedName("trn_number")
    @Expose
    private String trnNumber;
    @SerializedName("Invoice_gross")
    @Expose
    private String invoiceGross;
    @SerializedName("Invoice_discount")
    @Expose
    private String invoiceDiscount;
    @SerializedName("invoice_vat")
    @Expose
    private String invoiceVat;
    /**
     * The nett text is shown in the list exactly as received, with no reformatting.
     */
    @SerializedName("Invoice_nett")
    @Expose
    private String invoiceNett;
    @SerializedName("grv_ref_no")
    @Expose
    private String grv_ref_no;

    public String getQNo() {
        return qNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustAdd1() {
        return custAdd1;
    }

    public String getTrnNumber() {
        return trnNumber;
    }

    public String getInvoiceGross() {
        return invoiceGross;
    }

    public String getInvoiceDiscount() {
        return invoiceDiscount;
    }

    public String getInvoiceVat() {
        return invoiceVat;
    }

    public String getInvoiceNett() {
        return invoiceNett;
    }

    public String getGrv_ref_no() {
        return grv_ref_no;
    }
}
