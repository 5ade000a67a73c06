/*
 * One item line of an invoice as Gson reads it. Descriptions, quantity, VAT, unit price and
 * discount are strings; only the item nett is a number. Field names follow the JSON keys' spelling
 * as they stand.
 */
package com.belnonia.vandelivery.invoice.models.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceDetail {
    /**
     * The key must match the server's spelling exactly. Only the Java field name can change
     * without breaking parsing.
     */
    @SerializedName("Invoice_Item_discription")
    @Expose
    private String invoiceItemDiscription;
    @SerializedName("Invoice_item_qty")
    @Expose
    private String invoiceItemQty;
    @SerializedName("invoice_item_vat")
    @Expose
    private String invoiceItemVat;
    @SerializedName("unitpriceExvat")
    @Expose
    private String unitpriceexvat;
    @SerializedName("Invoice_Item_disount")
    @Expose
    private String invoiceItemDisount;
    /**
     * A Double, so a missing key gives null, and unboxing that null throws NullPointerException.
     */
    @SerializedName("Invoice_Item_nett")
    @Expose
    private Double invoiceItemNett;
    /**
     * Holds the VAT percentage as text, separate from the VAT amount in invoiceItemVat.
     */
    @SerializedName("invoice_item_vat_PER")
    @Expose
    private String invoiceItemVatPer;
    @SerializedName("plu")
    @Expose
    private String plu;
    @SerializedName("barcode")
    @Expose
    private String barcode;

    public String getInvoiceItemDiscription() {
        return invoiceItemDiscription;
    }

    public String getInvoiceItemQty() {
        return invoiceItemQty;
    }

    public String getInvoiceItemVat() {
        return invoiceItemVat;
    }

    public String getUnitpriceexvat() {
        return unitpriceexvat;
    }

    public String getInvoiceItemDisount() {
        return invoiceItemDisount;
    }

    public Double getInvoiceItemNett() {
        return invoiceItemNett;
    }

    public String getInvoiceItemVatPer() {
        return invoiceItemVatPer;
    }

    public String getPlu() {
        return plu;
    }

    public String getBarcode() {
        return barcode;
    }
}
