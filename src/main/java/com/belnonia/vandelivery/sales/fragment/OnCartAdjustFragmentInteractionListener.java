package com.belnonia.vandelivery.sales.fragment;

/**
 * Changes to the cart's lines, made from the cart's rows.
 */
public interface OnCartAdjustFragmentInteractionListener {
    void onRemoveItem(Integer postion);

    void onUpdateItem(Integer position, Integer countNew);

    void onUpdateTotal();

    void onUpdateTotal(Double amt);
}
