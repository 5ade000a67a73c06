package com.belnonia.vandelivery.main.fragements;

import android.net.Uri;

/**
 * Callbacks from the main fragments to their hosting activity.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
    /**
     * Lets a fragment change the hosting activity's app bar title.
     */
    void onChangeAppbarTitle(String title);

}
