/*
 * Implemented by the host activity of each CartDialogFragment, which takes it as mListener on
 * attach. The card dialog calls uploadSales then incrementAutoid, the consignment dialog calls
 * uploadConsignment, and the GRV dialog calls salesReturn or consignmentReturn.
 */
package com.belnonia.vandelivery.sales.fragment;

import org.json.JSONException;

/**
 * What the payment, consignment, GRV and stock dialogs ask of the cart.
 */
public interface OnPaymentFragmentInteractionListener {
    void uploadSales(String type, String cardType, String tid, String cardNo);

    void incrementAutoid();

    void uploadConsignment(Boolean isVat);

    void salesReturn(String type, String refno);

    void consignmentReturn(String type, String refNo);

    /**
     * The only method here declaring JSONException, so its callers must catch it or pass it on.
     */
    void sendPhysicalStock(String temperature) throws JSONException;

    void generateBill();

    void onBalanceSetAmount(Double amount, String payType);

    void setBottomNavigationEnable();

    void setBottomNavigationDisable();

    boolean checkEmpty(String string);

    void progress();

    boolean checkOnline();

    void saveDatabase();
}
