/*
 * Gson model for one row of a stock list, mapped from snake_case JSON keys; every value, total_qty
 * included, stays a string exactly as the server sent it, and a key absent from the reply leaves
 * its field null.
 */
package com.belnonia.vandelivery.stockRequest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stock transfer or stock request: its number, date, supplier and total quantity.
 */
public class AcceptedStock {
    @SerializedName("tran_no")
    @Expose
    private String tranNo;
    @SerializedName("tran_date")
    @Expose
    private String tranDate;
    @SerializedName("supplier")
    @Expose
    private String supplier;
    @SerializedName("total_qty")
    @Expose
    private String totalQty;

    public String getTranNo() {
        return tranNo;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getTotalQty() {
        return totalQty;
    }
}
