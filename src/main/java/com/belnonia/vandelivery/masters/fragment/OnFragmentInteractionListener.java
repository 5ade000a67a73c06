package com.belnonia.vandelivery.masters.fragment;

import android.net.Uri;

/**
 * Callbacks from the customer picker's pages to their activity.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
