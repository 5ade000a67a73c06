/*
 * Header of an invoice as Gson reads it: number, two customer name fields, mobile, address, TRN,
 * and the totals. Every amount is text.
 */
package com.belnonia.vandelivery.invoice.models.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceHead {
    @SerializedName("Invoice_no")
    @Expose
    private String invoiceNo;
    /**
     * cust_name and customer_name are separate keys. The list in InvoiceActivity uses
     * customer_name.
     */
    @SerializedName("cust_name")
    @Expose
    private String custName;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("cust_mob")
    @Expose
    private String custMob;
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
     * Holds the taxable amount as text, apart from gross, discount, VAT and nett.
     */
    @SerializedName("taxable")
    @Expose
    private String taxable;
    /**
     * InvoiceActivity appends this text unchanged as the last part of each row.
     */
    @SerializedName("Invoice_nett")
    @Expose
    private String invoiceNett;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustMob() {
        return custMob;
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

    public String getTaxable() {
        return taxable;
    }

    public String getInvoiceNett() {
        return invoiceNett;
    }
}
