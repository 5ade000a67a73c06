/*
 * Hosts the main screen: a toolbar with a navigation drawer, a bottom navigation bar that swaps
 * fragments into the content container, and a drawer header filled from stored preferences.
 * onCreate wires both menus and shows the dashboard fragment first. Each bottom-bar tap builds a
 * fresh fragment into currentFragent and replaces the container with it. The drawer's logout item
 * clears the stored device code and printer id, then restarts at LoginActivity in a new task.
 * Fragments set the activity title through onChangeAppbarTitle.
 */
package com.belnonia.vandelivery.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.login.LoginActivity;
import com.belnonia.vandelivery.main.fragements.DashBoardFragment;
import com.belnonia.vandelivery.main.fragements.OnFragmentInteractionListener;
import com.belnonia.vandelivery.main.fragements.PurchaseFragment;
import com.belnonia.vandelivery.main.fragements.ReportsFragment;
import com.belnonia.vandelivery.main.fragements.SaleFragment;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnFragmentInteractionListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView textVersion;
    private int[] tabIcons = {
            R.drawable.ic_cloud_queue_black_24dp,
            R.drawable.ic_cloud_queue_black_24dp
    };

    /**
     * Fragment currently placed in R.id.content; onCreate and each bottom-bar selection write it.
     */
    Fragment currentFragent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's home button, and syncState makes the icon
        // match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        BottomNavigationView bottomNavigationView=findViewById(R.id.bottom_navigation);
        BottomNavigationView.OnNavigationItemSelectedListener navListener =
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Pick the fragment that belongs to the selected item
                        switch (item.getItemId()) {
                            // An item id outside these four cases leaves currentFragent unchanged,
                            // so the replace below shows the previous fragment again.
                            case R.id.action_accounts:
                                 currentFragent = ReportsFragment.newInstance("fhfh", "fhfhf");
                                break;

                            case R.id.action_dashboard:
                                currentFragent = DashBoardFragment.newInstance("fhfh", "fhfhf");
                                break;

                            case R.id.action_purchase:
                                currentFragent = PurchaseFragment.newInstance("fhfh", "fhfhf");
                                break;
                            case R.id.action_sales:
                                currentFragent = SaleFragment.newInstance("fhfh", "fhfhf");
                                break;
                        }
                        // Show the selected fragment in the content area

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, currentFragent).commit();
                        // Returning true marks the tapped item as selected in the bottom bar.
                        return true;
                    }
                };
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


         // This runs on every onCreate, including recreation, so the dashboard replaces whatever
         // the container showed before.
         currentFragent=DashBoardFragment.newInstance("fhfh","fhfhf");
        getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragent).commit();

        // Header view index 0 is the drawer header from the layout. Its text views show the stored
        // user and company names, or the given default when none are saved.
        View navheaderview = navigationView.getHeaderView(0);

        TextView textUserName = navheaderview.findViewById(R.id.text_username);
        TextView textCompanyName = navheaderview.findViewById(R.id.text_company_name);
        SharedPreferenceSingleTon.getInstance().getValue("USER_ID", "");
        SharedPreferenceSingleTon.getInstance().getValue("COMPANY_NAME", "");
        textCompanyName.setText(SharedPreferenceSingleTon.getInstance().getValue("COMPANY_NAME", ""));
        textUserName.setText(SharedPreferenceSingleTon.getInstance().getValue("USER_NAME", ""));

        textVersion = navheaderview.findViewById(R.id.text_version);
        try {
            // The version comes from the installed package info. If the lookup throws
            // NameNotFoundException, the stack trace is printed and the text view keeps its layout
            // text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            textVersion.setText("Version : " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // Back is handled here only to close an open drawer. super.onBackPressed is not called, so
        // a press with the drawer closed has no further effect.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action, and every other item goes to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The about and contact items take no action beyond closing the drawer below.
        if (id == R.id.nav_about_us) {

        } else if (id == R.id.nav_contact_us) {

        } else if (id == R.id.nav_logout) {
            // Logout clears the device code and printer id by saving empty strings under their
            // resource-named keys.
            SharedPreferenceSingleTon.getInstance().
                    save(getString(R.string.DEVICE_CODE), "");
            SharedPreferenceSingleTon.getInstance().
                    save(getString(R.string.PRINTER_ID), "");

            Intent intent=new Intent(this,LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops this activity and the rest of its task, so
            // back from the login screen cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Every drawer selection, logout included, closes the drawer and reports the item as
        // handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onChangeAppbarTitle(String title) {
        // Fragments call this to set the activity title shown in the toolbar.
        setTitle(title);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
