package com.belnonia.vandelivery.sales.fragment;

/**
 * Receives the quantity asked for a scanned product.
 */
public interface OnfragmentByBarcodeListener {
    void addToCart(Integer count);
}
