/*
 * Plain serializable bean for one cart line that does no arithmetic itself; every derived figure
 * (discounted price, VAT amount, subtotal) is stored by whatever computes it. All fields are
 * boxed, so each reads null until its setter runs, and code that unboxes count or a price needs it
 * set first. Every field is a String, Integer or Double, all Serializable, so a whole line can be
 * written through Java serialization.
 */
package com.belnonia.vandelivery.sales.models;

import java.io.Serializable;

/**
 * A product line: price with VAT, price without VAT, VAT rate, and the count, discounted price and
 * VAT amount the cart works out. A parentId of "0" marks a main line; otherwise it is the id of
 * the line this one is an add-on to.
 */
public class CartedProduct implements Serializable {
    /**
     * There is no equals or hashCode, so two lines with the same id are still separate objects in
     * lists and sets.
     */
    private String id;
    private String name;
    private Integer count;
    /**
     * Prices are kept exactly as given, so nothing here checks that price and taxLessPrice agree
     * with the vat rate.
     */
    private Double price;
    private Double taxLessPrice;
    private Double priceAfterDiscount;
    private Double vat;
    private Double vatAmount;
    private Double discount;
    private Double subTotal;
    private String barcode;
    private String plu;
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTaxLessPrice() {
        return taxLessPrice;
    }

    public void setTaxLessPrice(Double taxLessPrice) {
        this.taxLessPrice = taxLessPrice;
    }

    public Double getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public void setPriceAfterDiscount(Double priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public Double getVat() {
        return vat;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
