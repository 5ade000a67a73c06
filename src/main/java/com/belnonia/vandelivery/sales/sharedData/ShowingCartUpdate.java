/*
 * ViewModel holding one cart-total LiveData, created on the first request and then reused for that
 * ViewModel's lifetime.
 */
package com.belnonia.vandelivery.sales.sharedData;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class ShowingCartUpdate extends ViewModel {
    private MutableLiveData<Double> cartUpdate;

    public MutableLiveData<Double> getCartUpdate() {
        if (cartUpdate == null) {
            cartUpdate = new MutableLiveData<>();
        }
        return cartUpdate;
    }
}
