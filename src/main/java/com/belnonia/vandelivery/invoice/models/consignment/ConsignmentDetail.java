/*
 * One line item of a consignment as Gson reads it. Quantity, prices, VAT and discount arrive as
 * text and must be parsed before any arithmetic, for example through
 * BaseActivity.roundTwoDecimals(String). The total is the only numeric field.
 */
package com.belnonia.vandelivery.invoice.models.consignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsignmentDetail {
    /**
     * Gson matches on the SerializedName key, so the Java field can be renamed but the key must
     * match the server's JSON exactly, including case.
     */
    @SerializedName("ItemDescription")
    @Expose
    private String itemDescription;
    @SerializedName("Quantity")
    @Expose
    private String quantity;
    @SerializedName("item_vat")
    @Expose
    private String itemVat;
    @SerializedName("unitpriceExvat")
    @Expose
    private String unitpriceExvat;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * A Double rather than a double, so a missing key leaves null, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("TotalPrice")
    @Expose
    private Double totalPrice;
    @SerializedName("vat_per")
    @Expose
    private String vatPer;
    @SerializedName("plu")
    @Expose
    private String plu;
    @SerializedName("barcode")
    @Expose
    private String barcode;

    public String getItemDescription() {
        return itemDescription;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getItemVat() {
        return itemVat;
    }

    public String getUnitpriceExvat() {
        return unitpriceExvat;
    }

    public String getDiscount() {
        return discount;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getVatPer() {
        return vatPer;
    }

    public String getPlu() {
        return plu;
    }

    public String getBarcode() {
        return barcode;
    }
}
