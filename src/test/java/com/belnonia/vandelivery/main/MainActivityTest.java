/*
 * Checks the home screen reached through logIn: the navigation drawer header, the bottom bar's
 * page switching, and the drawer's logout entry. Each test starts from a fresh login. The logout
 * test then reads the preference store to see which keys are blanked and which survive.
 */
package com.belnonia.vandelivery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.login.LoginActivity;
import com.belnonia.vandelivery.main.fragements.DashBoardFragment;
import com.belnonia.vandelivery.main.fragements.PurchaseFragment;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.junit.Test;

public class MainActivityTest extends RunningApp {

    @Test
    public void headerShowsTheLoggedInUserCompanyAndVersion() throws Exception {
        MainActivity home = logIn();
        NavigationView navigationView = home.findViewById(R.id.nav_view);
        // The header is view 0 of the NavigationView, not part of the activity layout, so its
        // fields are found through getHeaderView.
        TextView userName = navigationView.getHeaderView(0).findViewById(R.id.text_username);
        TextView company = navigationView.getHeaderView(0).findViewById(R.id.text_company_name);
        TextView version = navigationView.getHeaderView(0).findViewById(R.id.text_version);
        assertEquals("ahmed", userName.getText().toString());
        assertEquals("Belnonia Foods LLC", company.getText().toString());
        assertEquals("Version : 1.0", version.getText().toString());
        // The dashboard is the page placed in R.id.content at start, and the title matches it.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DashBoardFragment);
        assertEquals("Dashboard", home.getTitle().toString());
    }

    @Test
    public void bottomBarSwapsThePageAndItsTitle() throws Exception {
        MainActivity home = logIn();
        BottomNavigationView bottomNavigation = home.findViewById(R.id.bottom_navigation);
        bottomNavigation.setSelectedItemId(R.id.action_purchase);
        // Selecting an item posts work to the main looper. Idling the looper lets the fragment
        // swap and the title change run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PurchaseFragment);
        assertEquals("Purchase", home.getTitle().toString());
        bottomNavigation.setSelectedItemId(R.id.action_accounts);
        shadowOf(Looper.getMainLooper()).idle();
        // The accounts item sets the title Reports, not a name matching its id.
        assertEquals("Reports", home.getTitle().toString());
    }

    @Test
    public void logoutClearsDeviceAndPrinterAndOpensLogin() throws Exception {
        MainActivity home = logIn();
        // A printer address is saved first so the test can see logout blank it.
        SharedPreferenceSingleTon.getInstance().save("PRINTER_ID", "00:11:22:33:44:55");
        NavigationView navigationView = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's handler as a tap would.
        navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With x as the default, these checks pass only when the key holds an empty string, not
        // when the default comes back.
        assertEquals("", SharedPreferenceSingleTon.getInstance().getValue("DEVICE_CODE", "x"));
        assertEquals("", SharedPreferenceSingleTon.getInstance().getValue("PRINTER_ID", "x"));
        // The user id must survive logout, unlike the device code and the printer address.
        assertEquals("S001", SharedPreferenceSingleTon.getInstance().getValue("USER_ID", ""));
    }
}
