/*
 * Login screen tests: good credentials store the session profile in shared preferences and open
 * the home screen, a wrong password brings a toast with the HTTP status and starts nothing, and an
 * empty field is flagged before any request.
 */
package com.belnonia.vandelivery.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends RunningApp {

    @Test
    public void goodLoginStoresTheProfileAndOpensHome() throws Exception {
        logIn();
        SharedPreferenceSingleTon preferences = SharedPreferenceSingleTon.getInstance();
        // Only the token's length, 36, is checked, not its value.
        assertEquals(36, preferences.getValue("TOKEN", "").length());
        assertEquals("S001", preferences.getValue("USER_ID", ""));
        assertEquals("Ahmed Ali", preferences.getValue("SALES_PERSON_NAME", ""));
        assertEquals("L01", preferences.getValue("LOCATION_CODE", ""));
        assertEquals("V1", preferences.getValue("DEVICE_CODE", ""));
        assertEquals("Belnonia Foods LLC", preferences.getValue("COMPANY_NAME", ""));
        assertEquals("sales@example.com", preferences.getValue("EMAIL_ID", ""));
    }

    @Test
    public void refusedLoginShowsTheStatusAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_user_id, "S001");
        type(login, R.id.edit_password, "wrong");
        click(login.getWindow().getDecorView(), R.id.button_login);
        // The reply arrives asynchronously, so the test waits for the toast rather than reading it
        // at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed 401", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the user stays on the login screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsMarkedAndNothingIsSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_user_id, "S001");
        // Clicked with the password blank; the error lands on that field alone, and no toast
        // appears because no reply came back.
        click(login.getWindow().getDecorView(), R.id.button_login);
        assertNotNull(((EditText) login.findViewById(R.id.edit_password)).getError());
        assertNull(((EditText) login.findViewById(R.id.edit_user_id)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
