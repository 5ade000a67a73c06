/*
 * Shared base for the app's screens, giving them current date and time as text, two-decimal number
 * text, a blank-text check and a network check. The date helpers all go through one formatter
 * method, and every screen that extends this class can call these helpers on itself.
 */
package com.belnonia.vandelivery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date, number and connectivity helpers shared by the screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Uses Locale.US so digits and separators stay ASCII on any device language. A new formatter
     * is made on each call, so no formatter is ever shared between threads.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date());
    }

    public String Date() {
        return now("yyyy-MM-dd");
    }

    public String time() {
        return now("HH:mm:ss");
    }

    public String dateTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    public String dateTime_dd_mm_yyyyHHmmss() {
        return now("dd-MM-yyyy HH:mm:ss");
    }

    /**
     * Two decimals with a dot, so the text parses back with Double.parseDouble.
     */
    public String roundTwoDecimals(Double value) {
        // Rounds half-up to two places with a dot separator; for example 12.5 becomes "12.50" and
        // 3.14159 becomes "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    public String roundTwoDecimals(String value) {
        // Double.parseDouble throws NumberFormatException for text that is not a number, and
        // NullPointerException for null.
        return roundTwoDecimals(Double.parseDouble(value));
    }

    public boolean isEmpty(String value) {
        // Text made only of spaces counts as empty, so "   " returns true.
        return value == null || value.trim().isEmpty();
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service can be missing, and getActiveNetworkInfo returns null when no network is
        // active. Both cases end as offline instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public BaseActivity getActivity() {
        return this;
    }
}
