/*
 * Base for the cart's dialogs: it binds mListener to the host activity on attach, clears it on
 * detach, and offers withArguments to the subclasses' factory methods.
 */
package com.belnonia.vandelivery.sales.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog over the cart that hands what the user chose to the cart's
 * OnPaymentFragmentInteractionListener.
 */
public abstract class CartDialogFragment extends DialogFragment {
    protected OnPaymentFragmentInteractionListener mListener;

    static <F extends CartDialogFragment> F withArguments(F fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnPaymentFragmentInteractionListener or attaching throws
        // ClassCastException; mListener is usable only between attach and detach.
        mListener = (OnPaymentFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
