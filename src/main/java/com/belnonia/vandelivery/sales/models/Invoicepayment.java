/*
 * Mutable holder for a sale's payment, with type, paid amount and value all kept as strings, so no
 * number parsing or rounding happens here.
 */
package com.belnonia.vandelivery.sales.models;

/**
 * How the current sale is paid.
 */
public class Invoicepayment {
    private String payType;
    private String paidAmount;
    private String payValue;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPayValue(String payValue) {
        this.payValue = payValue;
    }
}
