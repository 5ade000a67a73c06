package com.belnonia.vandelivery;

import android.app.Application;

import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

/**
 * Hands the preference store its Context before any screen reads it.
 */
public class VanDeliveryApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceSingleTon.getInstance().init(this);
    }
}
