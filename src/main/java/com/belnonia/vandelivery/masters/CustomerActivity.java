/*
 * Lets the user pick a customer before a sale. It loads the customer list from the server, then
 * shows two tabs, one to choose by client group and one to choose by code. onCreate starts a
 * shimmer placeholder and calls getCustomer. Only a successful reply stores the list in
 * SharedData, hides the shimmer and builds the pager, the tabs and the tab views, in that order.
 * When a fragment reports a choice through onCustomerSelected, the customer and its group details
 * go into SharedData and ProductMainCategoryActivity starts.
 */
package com.belnonia.vandelivery.masters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.masters.adapter.CustomerAdapter;
import com.belnonia.vandelivery.masters.fragment.FragmentBarcode;
import com.belnonia.vandelivery.masters.fragment.FragmentCustomerByGroup;
import com.belnonia.vandelivery.masters.fragment.OnFragmentInteractionListener;
import com.belnonia.vandelivery.masters.models.Customer;
import com.belnonia.vandelivery.masters.models.CustomerPagination;
import com.belnonia.vandelivery.masters.retetrofitWebService.MasterService;
import com.belnonia.vandelivery.sales.ProductMainCategoryActivity;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGeneratorGSon;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerActivity extends BaseActivity implements CustomerAdapter.CustomerAdapterListener, OnFragmentInteractionListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Placeholder animation shown while the customers load; it is hidden once the list arrives.
     */
    ShimmerLayout shimmerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        viewPager = findViewById(R.id.viewpager);
        shimmerText = findViewById(R.id.shimmer_text);
        shimmerText.startShimmerAnimation();
        tabLayout = findViewById(R.id.tabs);
        // The tabs and the pager stay empty until this request succeeds.
        getCustomer();

    }

    /**
     * Adds the two fragments in tab order: index 0 chooses by client group and index 1 chooses by
     * code.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentCustomerByGroup(), "Select By Client");
        adapter.addFragment(new FragmentBarcode(), "Select By Customer Code");


        viewPager.setAdapter(adapter);

    }

    /**
     * Must run after setupWithViewPager, because getTabAt(0) and getTabAt(1) exist only once both
     * pages are attached. Each tab gets an inflated custom view with its own label and icon, shown
     * in place of the page title.
     */
    private void setupTabIcons() {
        ConstraintLayout tabOne = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.tab_custom_view, null);
        TextView text = tabOne.findViewById(R.id.text_mode);
        text.setText("Search By Name");
        AppCompatImageView icon = tabOne.findViewById(R.id.tab_icon);
        icon.setImageResource(R.drawable.ic_man_user);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        ConstraintLayout tabTwo = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.tab_custom_view, null);
        TextView textCode = tabTwo.findViewById(R.id.text_mode);
        AppCompatImageView iconTwo = tabTwo.findViewById(R.id.tab_icon);
        iconTwo.setImageResource(R.drawable.ic_man_user);
        textCode.setText("Search By  Code/Tel");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i
     * gives the fragment and the title of page i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added earlier. FragmentPagerAdapter calls this only when its
            // manager has no fragment for that page yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onCustomerSelected(Customer customer) {
        // Resets the cash-customer flag and records the group and its TRN, which is empty when
        // the group has none.
        SharedData.getInstance().setSelectedCustomers(customer);

        SharedData.isCashCustomer = false;
        SharedData.selectedCustomerGroupName = customer.getGroupName();

        Log.d("Cus", customer.getAddress() + customer.getName());
        if (customer.getGroupTrn() != null) {
            SharedData.selectedCustomerTrno = customer.getGroupTrn();
        } else {
            SharedData.selectedCustomerTrno = "";
        }

        // The product category screen starts only after the shared selection fields are filled in.
        startActivity(new Intent(this, ProductMainCategoryActivity.class));
    }


    void getCustomer() {
        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        // Built with ServiceGeneratorGSon so the reply can be read as a CustomerPagination object;
        // the stored token goes in with the Bearer prefix.
        MasterService service = ServiceGeneratorGSon.createService(MasterService.class, "Bearer " + token);

        service.viewCustomer()
                .enqueue(new Callback<CustomerPagination>() {
                    @Override
                    public void onResponse(Call<CustomerPagination> call, Response<CustomerPagination> response) {

                        if (response.isSuccessful()) {

                            // The list from getData is cast to ArrayList, so its runtime type must
                            // be one. It is stored before the fragments are created in
                            // setupViewPager.
                            SharedData.setCustomersList((ArrayList<Customer>) response.body().getData());
                            shimmerText.setVisibility(View.GONE);
                            setupViewPager(viewPager);
                            tabLayout.setupWithViewPager(viewPager);
                            setupTabIcons();

                        } else {
                            // An HTTP error shows only the status code, for example 401. The
                            // shimmer keeps animating and no tabs are built.
                            Toast.makeText(CustomerActivity.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerPagination> call, Throwable t) {
                        // On a network or parsing failure the message is shown, and the screen
                        // stays in its loading state.
                        Toast.makeText(CustomerActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
