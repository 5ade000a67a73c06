/*
 * Runs the sales cart screen: it lists the cart held in SharedData, adds products by barcode
 * entered into a text field, recomputes discount, VAT and totals, and turns the cart into JSON
 * payloads posted through SalesService. Those payloads are invoices, consignments, sales and
 * consignment returns, stock counts and sales requests. The payment, return and barcode fragments
 * call back into this activity through the listener interfaces it implements. Every payload reads
 * the gross, discount, VAT and nett figures that onUpdateTotal stores in SharedData, so
 * onUpdateTotal must have run on the current cart first. Each upload sends the saved token as a
 * Bearer header. On a success status the activity records the returned numbers in SharedData and
 * opens the printer or main screen.
 */
package com.belnonia.vandelivery.sales;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.sales.adapters.CartAdapter;
import com.belnonia.vandelivery.sales.fragment.AddItemsByBarcodeFragment;
import com.belnonia.vandelivery.sales.fragment.GrvFragment;
import com.belnonia.vandelivery.sales.fragment.OnCartAdjustFragmentInteractionListener;
import com.belnonia.vandelivery.sales.fragment.OnPaymentFragmentInteractionListener;
import com.belnonia.vandelivery.sales.fragment.OnfragmentByBarcodeListener;
import com.belnonia.vandelivery.sales.fragment.PaymentByCardFragment;
import com.belnonia.vandelivery.sales.fragment.PaymentByConsignmentFragment;
import com.belnonia.vandelivery.sales.fragment.StockConfirmFragment;
import com.belnonia.vandelivery.sales.models.CartedProduct;
import com.belnonia.vandelivery.sales.models.Invoicepayment;
import com.belnonia.vandelivery.sales.retrofitWebServices.SalesService;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGenerator;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no cart or totals of its own. The cart list, the selected customer, the payment object and
 * the computed figures are all reached through SharedData's singleton and static fields, and every
 * method here reads or writes them there.
 */
public class CartActivity extends BaseActivity implements OnCartAdjustFragmentInteractionListener, OnfragmentByBarcodeListener, OnPaymentFragmentInteractionListener {

    /**
     * Gives a Context reference that works inside the anonymous listeners below, where this would
     * mean the listener object rather than the activity.
     */
    private final CartActivity cartActivity = this;
    private RecyclerView recyclerCart;
    private SwitchCompat switchCompat;
    private TextView textGross;
    private CartAdapter cartProductAdapter;
    private TextView textVat;
    private TextView textTaxable;
    private TextView textTotal;
    private Double total = 0.0;
    private TextView textdiscount;
    private ProgressBar progressBar;
    BottomNavigationView bottomNavigationView;
    private EditText editBarcode;
    private LinearLayout linearCalcuation,linearCash, linearCard, linearDiscount,linearSalesReturn;
    /**
     * Tracks whether the extra bottom panel is showing, so that the More item can toggle it.
     * hideMoreItem and showMoreItem keep it in step with the view.
     */
    private Boolean bottomextraVisible = false;
    private View bottomMore;
    /**
     * These ids serve both as menu item ids when the bottom bar is built and as the switch cases
     * in its selection listener, so each must stay distinct from the others.
     */
    private final int action_credit = 1;
    private final int action_consignment = 3;
    private final int action_grv = 2;
    private final int action_stock = 4;
    private final int action_more = 5;
    private final int action_cash = 6;
    private final int action_card = 7;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView textCustomername;
    /**
     * Mirrors the adjust-count switch. When true, a scanned product opens a fragment to pick its
     * quantity; when false, one unit is added straight away.
     */
    private boolean checked = false;
    private Button button_payment;
    /**
     * Holds the product found by the most recent Enter-key search. addToCart adds this product, so
     * a quantity chosen later applies to whatever was found last.
     */
    private CartedProduct productgetBySerach;
    /**
     * Filled from SharedData on the first barcode search and then reused, so later searches keep
     * scanning the list obtained on that first call.
     */
    private ArrayList<CartedProduct> allproducts;
    private boolean fabExpanded = false;
    private LinearLayout layoutFabEdit,layoutFabDiscount;
    /**
     * Set from SharedData when the payment dialog opens. The Cash branch of the dialog writes the
     * paid amount and pay value into it.
     */
    Invoicepayment invoicepayments;
    private NestedScrollView nestedScrollView;
    int oldScrollYPostion = 0;
    private ImageView imageEmptycart;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_cart);

        recyclerCart = findViewById(R.id.recycler_cart_items);
        // onUpdateTotal writes the grand total (nett plus VAT) into this view. The Cash branch of
        // openDialog copies its text as the paid amount.
        textTotal = findViewById(R.id.text_date_time);
        switchCompat = findViewById(R.id.switch_adjust_count);
        textGross = findViewById(R.id.text_gross);
        textCustomername = findViewById(R.id.text_customer_name);
        textVat = findViewById(R.id.text_vat);
        textTaxable = findViewById(R.id.text_taxable);
        textdiscount = findViewById(R.id.text_discount);
        progressBar = findViewById(R.id.cartProgress);
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        editBarcode = findViewById(R.id.edit_barcode);
        linearCalcuation = findViewById(R.id.linaer_calculation);
        linearCash = findViewById(R.id.layout_cash);
        linearCard = findViewById(R.id.layout_card);
        linearDiscount = findViewById(R.id.layout_discount);
        linearSalesReturn=findViewById(R.id.layout_stock_request);
        bottomMore = findViewById(R.id.bottom_extra);
        imageEmptycart = findViewById(R.id.image_empty_cart);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // Fires on every scroll change of the NestedScrollView and compares the new offset with
        // the last one seen, giving the scroll direction.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (nestedScrollView.getScrollY() > oldScrollYPostion) {

                } else if (nestedScrollView.getScrollY() < oldScrollYPostion) {

                }
                // Recorded after the comparison, so the next callback compares against this
                // position and not an older one.
                oldScrollYPostion = nestedScrollView.getScrollY();
            }
        });

        //checking whether customer is cash or credit
        if (SharedData.isCashCustomer) {
            // A cash customer has no selected customer record, so the name line is hidden instead
            // of being filled.
            textCustomername.setVisibility(View.GONE);

        } else {
            // For a credit customer, SharedData must already hold a selected customer; getName is
            // called on it without a null check.
            textCustomername.setVisibility(View.VISIBLE);
            textCustomername.setText(SharedData.getInstance().getSelectedCustomers().getName());

        }
        //barcode scanner data input check


        editBarcode.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of the press is handled, so one Enter press triggers one
                // search and not two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:

                            // With the switch on, the product is handed to
                            // AddItemsByBarcodeFragment to choose a quantity. If the barcode
                            // matches nothing, searchItem returns null and nothing opens.
                            if (checked) {
                                productgetBySerach = searchItem(editBarcode.getText().toString().trim());
                                if (productgetBySerach != null) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    AddItemsByBarcodeFragment fragment = AddItemsByBarcodeFragment.newInstance(productgetBySerach);
                                    // showNow commits the dialog fragment at once rather than
                                    // scheduling the transaction.
                                    fragment.showNow(fm, "fragment_alert");
                                }
                            } else {
                                // With the switch off, a match is added with count 1 on a
                                // background task, which then refreshes the list and totals.
                                productgetBySerach = searchItem(editBarcode.getText().toString().trim());
                                if (productgetBySerach != null) {
                                    new SearchTask(1, productgetBySerach).execute(SharedData.getInstance().getAllproducts());
                                }
                            }

                            // The field is emptied so the next scan does not add to this one.
                            editBarcode.setText("");
                            // Hides the soft keyboard after each scan so it does not cover the
                            // cart.
                            closeInput();
                            break;
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText and any other
                // handlers still receive it.
                return false;
            }
        });


      /*
            set switch checkd or not listener
         */

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only records the switch state; it takes effect on the next Enter press.
                checked = b;
            }
        });

        /*
        Adding adapter to the recycler of cart items
         */

        mLayoutManager = new LinearLayoutManager(cartActivity);
        recyclerCart.setLayoutManager(mLayoutManager);
        cartProductAdapter = new CartAdapter(cartActivity, SharedData.getInstance().getCartedProducts(), true);
        recyclerCart.setAdapter(cartProductAdapter);
        // Fixed size lets the RecyclerView skip re-measuring itself when items change. With nested
        // scrolling off, the surrounding NestedScrollView does all the scrolling.
        recyclerCart.setHasFixedSize(true);
        recyclerCart.setNestedScrollingEnabled(false);


        // The bottom bar is built in code. A credit customer gets Credit, Consignment and Store
        // Stock; a cash customer gets Cash and Card. Both get GRV and More.
        Menu menu = bottomNavigationView.getMenu();
        if (!SharedData.isCashCustomer) {
            menu.add(Menu.NONE, action_credit, 1, "Credit").setIcon(R.drawable.ic_hand).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, action_consignment, 1, "Consignment").setIcon(R.drawable.ic_hand).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, action_stock, 1, "Store Stock").setIcon(R.drawable.ic_warehouse).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // For credit customers the panel also shows the entry that runs salesRequest.
            linearSalesReturn.setVisibility(View.VISIBLE);
        } else {
            // Cash and card already sit in the bottom bar for a cash customer, so the copies in
            // the extra panel are hidden.
            linearCash.setVisibility(View.GONE);
            linearCard.setVisibility(View.GONE);
            menu.add(Menu.NONE, action_cash, 1, "Cash").setIcon(R.drawable.ic_hand).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, action_card, 1, "Card").setIcon(R.drawable.ic_hand).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(Menu.NONE, action_grv, 1, "GRV").setIcon(R.drawable.ic_hand).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, action_more, 1, "More").setIcon(R.drawable.ic_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        SharedData.getInstance().getInvoicepayments();
                        // Returning true after every case marks the tapped item as selected in the
                        // bar.
                        switch (item.getItemId()) {
                            case action_credit:
                                // The dialog is shown before the pay type is set. This works
                                // because the dialog checks the pay type only when its button is
                                // clicked, by which time it is already "Credit".
                                openDialog();
                                SharedData.getInstance().getInvoicepayments().setPayType("Credit");
                                break;

                            case action_consignment:
                                // The pay type is stored before the consignment fragment opens, so
                                // the fragment and any upload it triggers see "Consignment".
                                SharedData.getInstance().getInvoicepayments().setPayType("Consignment");
                                FragmentManager fm = getSupportFragmentManager();
                                PaymentByConsignmentFragment fragment = PaymentByConsignmentFragment.newInstance("", "");
                                fragment.show(fm, "fragment_alert");
                                break;

                            case action_grv:
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                GrvFragment grvfragment = GrvFragment.newInstance("", "");
                                grvfragment.show(fragmentManager, "fragment_alert");
                                break;

                            case action_stock:
                                FragmentManager stockmanager = getSupportFragmentManager();
                                StockConfirmFragment stockfragment = StockConfirmFragment.newInstance("", "");
                                stockfragment.show(stockmanager, "fragment_stock");
                                break;
                            case action_more:
                                // Toggles the extra panel, using bottomextraVisible as the record
                                // of its current state.
                                if (bottomextraVisible) {
                                    hideMoreItem();
                                } else {
                                    showMoreItem();
                                }
                                break;
                            case action_cash:
                                paymentByCash();
                                break;
                            case action_card:
                                paymentByCard();
                                break;
                        }
                        return true;
                    }
                });

        // The panel's Cash and Card entries run the same methods as the matching bottom-bar items.
        linearCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentByCash();

            }
        });
        linearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentByCard();

            }
        });
        linearDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user comes back from this screen, onResume runs onUpdateTotal again, so
                // any value then in SharedData.discount is applied to the totals.
                startActivity(new Intent(cartActivity, DiscountActivity.class));
            }
        });

        linearSalesReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Although the layout id names a stock request, this entry posts the cart as a
                // sales request.
                salesRequest();
            }
        });


    }

    /**
     * Sets the pay type to "Card" before the card fragment opens, so the fragment sees the pay
     * type it is handling.
     */
    void paymentByCard() {
        SharedData.getInstance().getInvoicepayments().setPayType("Card");
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is created with an amount of 0.0 rather than the cart total.
        PaymentByCardFragment cardFragment = PaymentByCardFragment.newInstance(0.0);
        cardFragment.show(fm, "fragment_alert");

    }

    /**
     * Cash goes through the same confirmation dialog as Credit. Only the stored pay type differs,
     * and the dialog picks its branch from it.
     */
    void paymentByCash() {
        SharedData.getInstance().getInvoicepayments().setPayType("Cash");
        openDialog();

    }


    private void hideMoreItem() {
        bottomMore.setVisibility(View.GONE);
        bottomextraVisible = false;
    }

    private void showMoreItem() {

        bottomMore.setVisibility(View.VISIBLE);
        bottomextraVisible = true;

    }

    /**
     * Posts the cart as a sales request. It sends one detail row per cart item plus a head holding
     * the date, total quantity, total cost and customer. A selected customer is required, since
     * getCustomerId is called on it with no cash-customer branch.
     */
    void salesRequest() {

        String body = null;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray itemCollectedDtls = new JSONArray();
            // Worked example: items of 2 × 10.0 and 1 × 30.0 give total_qty "3" and total_cost
            // 50.0. Both use the list price from getPrice, not the tax-less or discounted price.
            int count = 0;
            double totalCost = 0.0;
            for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
                JSONObject childHead = new JSONObject();
                childHead.put("itemcode", item.getId());        //item id
                childHead.put("qty", item.getCount());          //sales qty
                count = count + item.getCount();
                childHead.put("rate", item.getPrice());        //selling price
                totalCost = totalCost + (item.getPrice() * item.getCount());
                childHead.put("tax_code", item.getVat());       //vat percentage
                // The VAT amount is the line total that onUpdateTotal stored on the item, so it
                // reflects the discount and quantity.
                childHead.put("tax", roundTwoDecimals(item.getVatAmount()));
                itemCollectedDtls.put(childHead);
            }
            jsonObject.put("tr_date", Date());
            jsonObject.put("total_qty", count + "");   //Item Count
            jsonObject.put("total_cost", roundTwoDecimals(totalCost)); //cost
            jsonObject.put("customer_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());

            // The server expects the body as
            // {"mytable":[{"requesthead":[head],"requestdetails":[rows]}]}. The head is wrapped in
            // a one-element array.
            JSONArray jsonHead = new JSONArray();
            jsonHead.put(jsonObject);

            JSONObject end = new JSONObject();
            end.put("requesthead", jsonHead);
            end.put("requestdetails", itemCollectedDtls);

            JSONArray outer = new JSONArray();
            outer.put(end);

            JSONObject mytable = new JSONObject();
            mytable.put("mytable", outer);

            body = mytable.toString();
            Log.d("sa", body);

        } catch (Exception e) {
            Log.d("excep", e.getMessage());
        }


        // The token is read from preferences on every call, with an empty default. A service is
        // created per request with "Bearer " prefixed to it.
        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        String authtoken = "Bearer " + token;
        SalesService salesService = ServiceGenerator.createService(SalesService.class, authtoken);
        Call<String> call = salesService.salesRequest(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("RES", response.body() + "");
                if (response.errorBody() != null) {
                    try {
                        Log.d("er", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only an HTTP success with a JSON status of "success" clears the cart. Any other
                // outcome only logs, and the cart stays as it was.
                if (response.isSuccessful()) {

                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body());
                        String status = jsonObject1.getString("status");
                        if (status.equals("success")) {
                            SharedData.getInstance().getCartedProducts().clear();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // task, so Back from the main screen cannot return to this emptied
                            // cart.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        Log.d("EXP", e.getLocalizedMessage());
                    }
                } else {

                    Log.e("Error", response.code() + "");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("Fail", t.getLocalizedMessage());

            }
        });


    }

    @Override
    public void sendPhysicalStock(String temperature) throws JSONException {

        JSONObject mainObj = new JSONObject();
        JSONArray itemArray = new JSONArray();

        for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
            JSONObject childObj = new JSONObject();
            childObj.put("Item_code", item.getId());
            childObj.put("physical_qty", item.getCount());
            // Repeats the selected customer's id on every row. A selected customer is therefore
            // required even though the method has no cash-customer branch.
            childObj.put("Customer_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());
            itemArray.put(childObj);
        }
        mainObj.put("data", itemArray);
        mainObj.put("temperature", temperature);

        Log.d("DAS", mainObj.toString());

        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        String authtoken = "Bearer " + token;
        SalesService salesController = ServiceGenerator.createService(SalesService.class, authtoken);
        Call<String> callphysical = salesController.physicalStock(mainObj.toString());
        callphysical.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                if (response.errorBody() != null) {
                    try {
                        Log.d("er", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response.isSuccessful()) {
                    Log.d("RES", response.body());

                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body());
                        String status = jsonObject1.getString("status");
                        // As with a sales request, success empties the cart and restarts at the
                        // main screen.
                        if (status.equals("success")) {
                            SharedData.getInstance().getCartedProducts().clear();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        Log.d("EXP", e.getLocalizedMessage());
                    }

                } else {

                    Log.e("Error", response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


            }
        });
    }

    @Override
    public void salesReturn(String type, String refno) {

        String body = null;
        try {
            // The stored identifiers are trimmed, so stray whitespace from preferences is not
            // sent. Missing values become empty strings.
            String userId = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), "").trim();
            String locationCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), "").trim();
            String companyCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE), "").trim();
            String deviceId = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE), "").trim();
            String saleName = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_NAME), "").trim();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("request_from", "app");
                jsonObject.put("Return_Location", locationCode);
                jsonObject.put("Return_Inv_no", "");
                jsonObject.put("Return_Tran_no", "");
                jsonObject.put("Return_date", Date());
                jsonObject.put("Return_type", type);
                // These figures come from SharedData as last set by onUpdateTotal; they are not
                // recomputed from the cart here.
                jsonObject.put("Invoice_gross", roundTwoDecimals(SharedData.grossAmount));
                jsonObject.put("Invoice_discount", roundTwoDecimals(SharedData.discount));
                jsonObject.put("ret_invoice_vat", roundTwoDecimals(SharedData.vat));
                jsonObject.put("Return_vale", roundTwoDecimals(SharedData.nett));
                jsonObject.put("Remarks", "");
                jsonObject.put("Pay_type", "Cash");
                //customer
                if (SharedData.isCashCustomer){
                    jsonObject.put("cust_id","1");
                }else
                jsonObject.put("cust_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());
                jsonObject.put("Return_register_id", "");
                jsonObject.put("Return_business_date", dateTime());
                jsonObject.put("Return_day_beg_user", "");
                jsonObject.put("Finance_Status", "");
                jsonObject.put("Company_id", companyCode);
                jsonObject.put("Entry_Time", Date());
                jsonObject.put("user_id", userId);
                jsonObject.put("Customer_Ref_no", " ");
                jsonObject.put("redum_balance", "");
                jsonObject.put("device_id", deviceId);//terminal id
                jsonObject.put("sales_person", saleName);
                jsonObject.put("po_no", " ");
                // JSONObject.put replaces an existing key, so ret_invoice_vat is sent as this
                // unrounded string and not as the rounded value put earlier.
                jsonObject.put("ret_invoice_vat", "" + SharedData.vat);
                jsonObject.put("till_id", " ");
                jsonObject.put("grv_ref_no", refno);


                // The body follows the same mytable wrapper as the other uploads, under the keys
                // returnhead and returndetails.
                JSONArray itemCollectedDtls = new JSONArray();
                JSONArray jsonHead = new JSONArray();
                jsonHead.put(jsonObject);
                for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
                    JSONObject childHead = new JSONObject();
                    // Detail values are sent as strings built by concatenation. The exception is
                    // ret_item_vat_PER, which holds the rounded VAT amount while ret_item_vat
                    // holds the rate.
                    childHead.put("Item_code", item.getId() + "");
                    childHead.put("Qty", item.getCount() + "");
                    childHead.put("Price", item.getPrice() + "");
                    childHead.put("Wac", "");
                    childHead.put("sales_person", "");
                    childHead.put("ret_item_vat", item.getVat() + "");
                    childHead.put("ret_item_vat_PER", roundTwoDecimals(item.getVatAmount()));
                    childHead.put("unitpriceExvat", item.getTaxLessPrice() + "");
                    childHead.put("item_description", item.getName());

                    itemCollectedDtls.put(childHead);
                }


                JSONObject end = new JSONObject();
                end.put("returnhead", jsonHead);
                end.put("returndetails", itemCollectedDtls);
                JSONArray outer = new JSONArray();
                outer.put(end);
                JSONObject mytable = new JSONObject();
                mytable.put("mytable", outer);

                body = mytable.toString();
            } catch (Exception e) {
                // a body that failed to build is left null and still sent
            }
            String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
            String authtoken = "Bearer " + token;
            SalesService controller = ServiceGenerator.createService(SalesService.class, authtoken);
            Log.d("Sales", body);
            Call<String> saleReturnCall = controller.salesReturn(body);
            saleReturnCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.d("WEr", response.body() + "");
                    if (response.errorBody() != null) {
                        try {
                            Log.d("er", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (response.isSuccessful()) {
                        try {
                            Log.d("WEr", response.body());
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            // On success the activity records print type "2" and the return and
                            // GRV numbers from the reply, then opens the printer screen as a fresh
                            // task. A reply without return_no or grv_ref_no throws JSONException,
                            // which is logged, and nothing opens.
                            if (jsonObject1.getString("status").equals("success")) {
                                SharedData.printType = "2";
                                SharedData.sales_return_no = jsonObject1.getString("return_no");
                                SharedData.grv_ref_no = jsonObject1.getString("grv_ref_no");
                                Intent intent = new Intent(getActivity(), PrinterActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                // A reply with a status other than "success" shows a toast and
                                // leaves the cart untouched. An HTTP failure shows the status code
                                // instead.
                                Toast.makeText(CartActivity.this, "Not Sucess", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            Log.d("EXP", e.getLocalizedMessage());
                        }

                    } else {
                        Log.d("Code", response.code() + "");
                        Toast.makeText(CartActivity.this, response.code() + "", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d("FAIL", t.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            error.setText("" + e.getLocalizedMessage());
        }


    }

    @Override
    public void consignmentReturn(String type, String refNo) {
        String body = null;
        try {

            JSONObject jsonObject = new JSONObject();
            // Same customer rule as the sales return: "1" for a cash customer, otherwise the
            // selected customer's id.
            if (SharedData.isCashCustomer){
                jsonObject.put("cust_id","1");
            }else
            jsonObject.put("cust_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());
            jsonObject.put("User_id", SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), ""));
            jsonObject.put("Created_Date", "");
            jsonObject.put("return_type", type);
            jsonObject.put("Device_id", SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE), ""));
            jsonObject.put("Company_id", SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE), ""));
            jsonObject.put("Location", SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), ""));
            jsonObject.put("Q_Status", "");
            jsonObject.put("Rest_del_type", "");
            jsonObject.put("Rest_ord_Table_no", "");
            jsonObject.put("Order_time", "");
            jsonObject.put("Waiter", "");
            jsonObject.put("kitchen_print", "");
            jsonObject.put("Q_no", "0");
            jsonObject.put("print_flag", Date());
            jsonObject.put("tax", " ");
            jsonObject.put("vip_charge", "");
            jsonObject.put("kitchen_status", " ");
            jsonObject.put("v_no", " ");
            jsonObject.put("Remarks", " ");
            jsonObject.put("invoice_no", " ");
            jsonObject.put("Discount_Remarks", " ");
            jsonObject.put("Discount_by", " ");
            jsonObject.put("Discount_value", " ");
            jsonObject.put("Split_bill", " ");
            jsonObject.put("Split_No", " ");
            jsonObject.put("Addons", " ");
            jsonObject.put("No_Of_Packs", " ");
            jsonObject.put("Delivery_Time", " ");
            jsonObject.put("Invoice_gross", "" + SharedData.grossAmount);
            jsonObject.put("Invoice_discount", "" + SharedData.discount);
            jsonObject.put("Invoice_business_dt", dateTime());
            jsonObject.put("invoice_vat", "0.00");
            // The return is sent without VAT. For example, nett 46.35 with VAT 1.35 is sent as the
            // rounded value of 45.0, and invoice_vat is fixed at "0.00".
            jsonObject.put("Invoice_nett", "" + roundTwoDecimals((SharedData.nett) - (SharedData.vat)));
            jsonObject.put("Invoice_sale_person", "");
            jsonObject.put("Discount_By", "");
            jsonObject.put("Discount_Remarks", "");
            jsonObject.put("Remarks", "");
            jsonObject.put("Delivery_Boy", " ");
            jsonObject.put("Invoice_currency", " ");
            jsonObject.put("lastupdation_by", " ");
            jsonObject.put("po_no ", " ");
            jsonObject.put("form_name", " ");
            jsonObject.put("grv_ref_no", refNo);

            JSONArray returndetails = new JSONArray();
            JSONArray returnhead = new JSONArray();
            returnhead.put(jsonObject);

            // The payment row carries the pay type and the date in Pay_card_cheq_vo_no. Its other
            // fields are blank.
            JSONObject performaObject = new JSONObject();
            performaObject.put("Pay_Invno", "");
            performaObject.put("Pay_type", "CASH");
            performaObject.put("Pay_value", "");
            performaObject.put("Pay_card_cheq_vo_no", Date());
            performaObject.put("Pay_card_type", "");
            performaObject.put("Pay_cheque_dt", "");
            performaObject.put("Pay_chque_bank", "");
            performaObject.put("Pay_till_id", "");
            performaObject.put("Pay_Register_id", "");
            performaObject.put("Pay_business_dt", "");
            performaObject.put("Pay_day_begin_user", "0");
            performaObject.put("Pay_inv_value", "");
            performaObject.put("Paid_amount", " ");
            performaObject.put("Balance_amount", " ");
            performaObject.put("Travel_cost", " ");
            performaObject.put("supp_id", " ");
            performaObject.put("Split_ord", " ");
            performaObject.put("Company_id", " ");
            performaObject.put("Pay_Invref", " ");
            performaObject.put("plit_ord", " ");
            performaObject.put("tax", " ");
            performaObject.put("server_update_flag", " ");
            performaObject.put("cust_child_id", " ");
            performaObject.put("delivery_type", " ");
            performaObject.put("location", " ");
            performaObject.put("Pay_Register_id", " ");

            JSONArray returnperforma = new JSONArray();
            returnperforma.put(performaObject);


            for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put("itemcollected_detl", item.getId());
                jsonObjectItem.put("PdtRefNumber", item.getCount());
                jsonObjectItem.put("ItemCode", item.getId());
                jsonObjectItem.put("ItemDescription", item.getName());
                // A null item discount is sent as 0.0, so the key is always present.
                if (item.getDiscount() != null) {
                    jsonObjectItem.put("discount", item.getDiscount());
                } else {
                    jsonObjectItem.put("discount", 0.0);
                }
                jsonObjectItem.put("TotalPrice", item.getSubTotal());
                jsonObjectItem.put("Current_status", "");
                jsonObjectItem.put("PID", "");
                jsonObjectItem.put("cust_id", "");
                jsonObjectItem.put("item_size", "");
                jsonObjectItem.put("item_memo", "");
                jsonObjectItem.put("item_sizeL", "");
                jsonObjectItem.put("item_sizeB", "");
                jsonObjectItem.put("voucher_value", "");
                jsonObjectItem.put("sales_person", "");
                jsonObjectItem.put("disper", "");
                jsonObjectItem.put("kitchen_status", "");
                jsonObjectItem.put("Alert", "");
                // The item count also goes into PdtRefNumber above, and the item id into both
                // itemcollected_detl and ItemCode.
                jsonObjectItem.put("Invoice_item_qty", "" + item.getCount());
                jsonObjectItem.put("Addons", "");
                jsonObjectItem.put("Cooking_status", "");
                jsonObjectItem.put("Order_time", "");
                jsonObjectItem.put("vat_per", "" + item.getVat());
                jsonObjectItem.put("print_flag", "");
                jsonObjectItem.put("item_gross", roundTwoDecimals(item.getTaxLessPrice() * item.getCount()));
                jsonObjectItem.put("print_flag", "");
                jsonObjectItem.put("Invoice_Item_price", "" + item.getPrice());
                jsonObjectItem.put("item_cost", "0");
                // This second TotalPrice put replaces the getSubTotal value set earlier. The
                // server receives the discounted unit price times the count, rounded.
                jsonObjectItem.put("TotalPrice", roundTwoDecimals(item.getPriceAfterDiscount() * item.getCount()));
                jsonObjectItem.put("item_vat", "0.00");
                jsonObjectItem.put("unitpriceExvat", item.getTaxLessPrice());
                jsonObjectItem.put("item_uom", "Pcs");
                returndetails.put(jsonObjectItem);
            }
            // Unlike the other returns, this body adds a returnperforma array beside the head and
            // details.
            JSONObject end = new JSONObject();
            end.put("returnhead", returnhead);
            end.put("returndetails", returndetails);
            end.put("returnperforma", returnperforma);


            JSONArray outer = new JSONArray();
            outer.put(end);

            JSONObject mytable = new JSONObject();
            mytable.put("mytable", outer);

            body = mytable.toString();
            Log.d("OUT", body);

        } catch (Exception e) {
            Log.d("fff", e.getLocalizedMessage());
        }



        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        String authtoken = "Bearer " + token;
        SalesService salesService = ServiceGenerator.createService(SalesService.class, authtoken);
        Call<String> call = salesService.consignmentReturn(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("Tam", response.body() + "");

                if (response.errorBody() != null) {
                    try {
                        Log.d("er", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response.isSuccessful()) {

                    try {

                        JSONObject jsonObject1 = new JSONObject(response.body());
                        String status = jsonObject1.getString("status");
                        // Success records print type "3" along with the transaction and GRV
                        // numbers from the reply, then opens the printer screen in a cleared task.
                        // A non-success status or HTTP error is only logged.
                        if (status.equals("success")) {
                            SharedData.printType = "3";
                            SharedData.consignment_return_no = jsonObject1.getString("tran_no");
                            SharedData.grv_ref_no = jsonObject1.getString("grv_ref_no");
                            Intent intent = new Intent(getActivity(), PrinterActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        Log.d("EXP", e.getLocalizedMessage());
                    }

                } else {

                    Log.d("Code", response.code() + "");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("FAIL", t.getLocalizedMessage());
            }
        });


    }

    @Override
    public void generateBill() {

    }

    @Override
    public void onBalanceSetAmount(Double amount, String payType) {

    }

    @Override
    public void setBottomNavigationEnable() {


    }

    @Override
    public void setBottomNavigationDisable() {
        // Hides both the bottom bar and the extra panel, taking every payment action off screen
        // once a payment is confirmed. onUpdateTotal makes the bar visible again whenever it runs
        // on a non-empty cart.
        Log.d("SS", "Disable");
        bottomNavigationView.setVisibility(View.GONE);
        bottomMore.setVisibility(View.GONE);
    }

    @Override
    public boolean checkEmpty(String string) {
        return false;
    }


    public void openDialog() {
        // Shows a confirmation dialog with the current nett amount. The Pay button acts by the pay
        // type stored in SharedData at the moment it is clicked.
        invoicepayments = SharedData.getInstance().getInvoicepayments();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_payment);
        Button button = dialog.findViewById(R.id.button_pay);
        TextView textView = dialog.findViewById(R.id.text_dialog_pay_amount);
        textView.setText(roundTwoDecimals(SharedData.nett));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the pay-type check, so the bar is hidden even for a pay type that
                // matches neither branch. In that case the dialog stays open and nothing is
                // uploaded.
                setBottomNavigationDisable();
                if (SharedData.getInstance().getInvoicepayments().getPayType().equals("Credit")) {
                    // incrementAutoid runs right after uploadSales has enqueued the request.
                    // uploadSales has already read the old counter to build its numbers, so the
                    // next sale gets a fresh one whether or not this upload succeeds.
                    uploadSales("Credit", "", "","");
                    incrementAutoid();
                    dialog.dismiss();

                } else if (SharedData.getInstance().getInvoicepayments().getPayType().equals("Cash")) {
                    // The paid amount is the grand-total text shown on screen, which carries
                    // whatever formatting onUpdateTotal applied.
                    invoicepayments.setPaidAmount(textTotal.getText().toString());
                    invoicepayments.setPayValue(textTotal.getText().toString());
                    uploadSales("Cash", "", "","");
                    incrementAutoid();
                    dialog.dismiss();

                }

            }

        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the totals each time the screen comes to the front. This picks up changes
        // made on other screens, such as a discount, before any upload reads SharedData.
        onUpdateTotal();
    }

    /**
     * Returns the first product in the catalogue whose barcode equals the given string exactly, or
     * null if none does. Products without a barcode are skipped, so a returned product always has
     * a non-null barcode.
     */
    private CartedProduct searchItem(String barcode) {

        CartedProduct getProduct = null;
        if (allproducts == null) {
            allproducts = SharedData.getInstance().getAllproducts();

        }
        for (CartedProduct item : allproducts) {
            if (item.getBarcode() != null) {

                // The match is case-sensitive and exact. The caller trims the input, so an empty
                // field only matches a product whose barcode is itself empty.
                if (item.getBarcode().equals(barcode)) {
                    getProduct = item;
                    break;
                }
            }


        }
        return getProduct;

    }


    /**
     * Hides the keyboard only when some view holds focus, since the window token comes from that
     * view.
     */
    private void closeInput() {

        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRemoveItem(Integer postion) {
        // Removal is done by the adapter, by position in its list.
        cartProductAdapter.removeItemFromCart(postion);
    }

    @Override
    public void onUpdateItem(Integer position, Integer countNew) {
        // The new count is applied by the adapter at the given position.
        cartProductAdapter.updateCount(position, countNew);

    }

    @Override
    public void onUpdateTotal() {

        Double discount = SharedData.discount;
        Double zero = 0.0;
        Double totalAmount = 0.0;
        //check if cart is empty show image as cart is empty
        if (SharedData.getInstance().getCartedProducts().size() == 0) {

            // With an empty cart, the figures panel and bottom bar are hidden and the empty-cart
            // image is shown. The SharedData totals are left at their previous values.
            linearCalcuation.setVisibility(View.GONE);
            bottomNavigationView.setVisibility(View.GONE);
            imageEmptycart.setVisibility(View.VISIBLE);

        } else {
            linearCalcuation.setVisibility(View.VISIBLE);
            bottomNavigationView.setVisibility(View.VISIBLE);
            imageEmptycart.setVisibility(View.GONE);
            for (CartedProduct cartedProduct : SharedData.getInstance().getCartedProducts()) {
                Log.d("discount less Price", cartedProduct.getTaxLessPrice() + "");
                // Gross is the tax-less unit price times the count. For example, 2 × 10.0 and 1 ×
                // 30.0 give 50.0.
                totalAmount = totalAmount + (cartedProduct.getTaxLessPrice() * (cartedProduct.getCount()));       // no vat so no addding here

            }

            // a discount not below the gross amount is dropped
            if (totalAmount <= discount) {
                // For example, with gross 50.0 a discount of 50.0 or 60.0 becomes 0, while 5.0 is
                // kept.
                discount = zero;
            }
            // The flat discount becomes a percentage of gross, so it can be spread evenly over all
            // items. For example, 5.0 of 50.0 gives 10.
            Double discountPercentage = ((discount) / (totalAmount)) * 100;
            textdiscount.setText(roundTwoDecimals(discount) + "");

            //disribute discount amount foe each
            for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
                Log.d("TXP", item.getTaxLessPrice() + "");
                // Each tax-less unit price is cut by that percentage. At 10 percent, 10.0 becomes
                // 9.0 and 30.0 becomes 27.0.
                item.setPriceAfterDiscount(item.getTaxLessPrice() * ((100.0 - discountPercentage) / 100.0));

            }
            //calculate the total

            Double nettTotal = 0.0,
                    vatTotal = 0.0,
                    taxableTotal = 0.0;

            for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {

                // Nett is the discounted unit price times the count, without VAT. The example
                // gives 2 × 9.0 + 1 × 27.0 = 45.0.
                nettTotal = nettTotal + (item.getPriceAfterDiscount() * item.getCount());
                // An item whose VAT rate equals 0.0 gets a VAT amount of zero and is left out of
                // the taxable total. getVat must not be null here.
                if (item.getVat().equals(zero)) {
                    item.setVatAmount(zero);
                    vatTotal = vatTotal + zero;
                } else {
                    // VAT is charged on the discounted price. For example, 5 percent of 27.0 is
                    // 1.35 per unit, and the item's VAT amount is that times its count.
                    Double tax = (item.getVat() / 100) * item.getPriceAfterDiscount();  //vat amt

                    item.setVatAmount(tax * item.getCount());
                    vatTotal = vatTotal + (tax * item.getCount());
                    taxableTotal = taxableTotal + item.getPriceAfterDiscount() * item.getCount();
                }

            }
            for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
                Log.d("TAG", "Na " + item.getName() + "Discount " + item.getPriceAfterDiscount() + "Taxless " + item.getTaxLessPrice() + "Vat " + item.getVat());

            }
            textGross.setText(roundTwoDecimals(totalAmount) + "");
            textTaxable.setText(roundTwoDecimals(taxableTotal) + "");
            textVat.setText(roundTwoDecimals(vatTotal) + "");
            // The grand total is nett plus VAT, so the example shows 45.0 + 1.35 = 46.35.
            textTotal.setText(roundTwoDecimals(nettTotal + vatTotal) + "");
            // Gross, VAT, taxable and discount are parsed back from the text just set, so
            // SharedData holds the displayed values. For this to work the text must parse as a
            // plain double.
            SharedData.grossAmount = Double.parseDouble(textGross.getText().toString());
            SharedData.vat = Double.parseDouble(textVat.getText().toString());
            SharedData.taxable = Double.parseDouble(textTaxable.getText().toString());
            SharedData.discount = Double.parseDouble(textdiscount.getText().toString());
            // Nett in SharedData keeps full precision and includes VAT. It is the sum itself, not
            // the displayed text.
            SharedData.nett = nettTotal + vatTotal;


        }


    }


    @Override
    public void addToCart(Integer count) {
        // Adds the given count of the last searched product on a background task.
        // productgetBySerach must have been set by a successful barcode search first.
        new SearchTask(count, productgetBySerach).execute(SharedData.getInstance().getAllproducts());
    }

    /**
     * Merges one product into the cart by barcode. It raises the count of an existing line or
     * appends a new one, then refreshes the list and totals on the UI thread.
     */
    class SearchTask extends AsyncTask<ArrayList<CartedProduct>, Void, String> {
        Integer count;
        CartedProduct product;

        SearchTask(Integer count, CartedProduct product) {
            this.count = count;
            this.product = product;
        }

        @Override
        protected String doInBackground(ArrayList<CartedProduct>... arrayLists) {
            Boolean productFound = false;
            ArrayList<CartedProduct> cartedProducts = SharedData.getInstance().getCartedProducts();
            for (int i = 0; i < cartedProducts.size(); i++) {
                // Matching is by barcode, not by id. The first cart line with the same barcode
                // gets the count added; for example, a line at 3 plus 2 becomes 5.
                if (product.getBarcode().equals(cartedProducts.get(i).getBarcode())) {
                    Log.d("COUNT", cartedProducts.get(i).getCount() + "");
                    SharedData.getInstance().getCartedProducts().get(i).setCount(cartedProducts.get(i).getCount() + count);
                    productFound = true;
                    break;

                }

            }
            if (!productFound) {
                // The catalogue object returned by searchItem is the one added, so setting its
                // count here changes that object.
                product.setCount(count);
                SharedData.getInstance().getCartedProducts().add(product);
            }

            return "Sucesss";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // AsyncTask runs this on the UI thread once the background work ends. The adapter
            // redraw and the total recompute happen only after the cart has changed.
            cartProductAdapter.notifyDataSetChanged();
            onUpdateTotal();

        }

    }

    @Override
    public void uploadConsignment(Boolean isVat) {
        Log.d("ISVAT", " " + isVat);

        JSONObject finalObj = new JSONObject();
        try {
            String companyCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE), "").trim();
            String locationCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), "").trim();
            String deviceCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE), "").trim();
            String userId = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), "").trim();
            Log.d("INVOTRANS", deviceCode + SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_ID), 0));


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("User_id", userId);
            jsonObject.put("Created_Date", Date());
            jsonObject.put("Location", locationCode);
            jsonObject.put("Device_id", deviceCode);
            jsonObject.put("Company_id", companyCode);
            jsonObject.put("Q_Status", "0");
            jsonObject.put("Rest_del_type", "");
            jsonObject.put("Rest_ord_Table_no", "0");
            jsonObject.put("Order_time", dateTime());
            jsonObject.put("Waiter", "0");
            jsonObject.put("kitchen_print", "0");
            jsonObject.put("print_flag", "0");
            jsonObject.put("tax", "0");
            jsonObject.put("vip_charge", "0");
            //customer
            if (SharedData.isCashCustomer) {
                jsonObject.put("cust_id", "1");
            } else
                jsonObject.put("cust_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());
            jsonObject.put("kitchen_status", "0");
            jsonObject.put("v_no", "0");
            jsonObject.put("service_man", "0");
            jsonObject.put("Remarks", "0");
            jsonObject.put("Delivery_Type", "0");
            jsonObject.put("invoice_no", "0");
            jsonObject.put("Discount_Remarks", "0");
            jsonObject.put("Discount_by", "0");
            jsonObject.put("Discount_value", "0");
            jsonObject.put("Split_bill", "0");
            jsonObject.put("Split_No", "0");
            jsonObject.put("Addons", "0");
            jsonObject.put("No_Of_Packs", "0");
            jsonObject.put("Delivery_Boy", "0");
            jsonObject.put("Delivery_Time", time());
            jsonObject.put("Invoice_gross", "" + SharedData.grossAmount);
            jsonObject.put("Invoice_discount", "" + SharedData.discount);
            // With VAT, the stored nett (which already includes VAT) and the VAT are sent. Without
            // it, VAT is taken off. For example, 46.35 and 1.35 become nett 45.0 and VAT "0".
            if (isVat) {
                jsonObject.put("Invoice_nett", "" + SharedData.nett); //nett amount
                jsonObject.put("invoice_vat", "" + SharedData.vat);
            } else {
                jsonObject.put("Invoice_nett", "" + ((SharedData.nett) - (SharedData.vat))); //nettamount - vat
                jsonObject.put("invoice_vat", "0");
            }
            jsonObject.put("Invoice_currency", "AED");
            jsonObject.put("lastupdation_by", "");
            jsonObject.put("po_no", "");


            JSONArray invoicehead = new JSONArray();
            invoicehead.put(jsonObject);
            JSONArray itemCollectedDtls = new JSONArray();
            //item
            for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put("ItemCode", item.getId());                   //item id
                jsonObjectItem.put("ItemDescription", item.getName());
                jsonObjectItem.put("Quantity", "" + item.getCount());
                jsonObjectItem.put("UnitPrice", "" + item.getPrice());
                jsonObjectItem.put("Current_status", "0");
                jsonObjectItem.put("item_size", "0");
                jsonObjectItem.put("kitchen_status", "0");
                jsonObjectItem.put("Alert", "0");
                jsonObjectItem.put("Addons", "0");
                jsonObjectItem.put("item_gross", "" + (item.getTaxLessPrice() * item.getCount()));         //total price (taxless*count)
                jsonObjectItem.put("discount", "" + item.getDiscount());       //discount if any
                jsonObjectItem.put("Cooking_status", "0");
                jsonObjectItem.put("Order_time", "0");
                jsonObjectItem.put("print_flag", "0");
                jsonObjectItem.put("TotalPrice", "" + item.getPriceAfterDiscount() * item.getCount());
                jsonObjectItem.put("item_cost", "0");
                Log.d("Vat", "" + item.getVatAmount());
                if (isVat) {
                    jsonObjectItem.put("item_vat", "" + item.getVatAmount());
                } else {
                    jsonObjectItem.put("item_vat", "0.00");
                }
                jsonObjectItem.put("unitpriceExvat", "" + item.getTaxLessPrice());
                jsonObjectItem.put("item_vat_per", "" + item.getVat());        // product vat
                jsonObjectItem.put("item_uom", "0");

                itemCollectedDtls.put(jsonObjectItem);

            }


            // The single payment row carries zeros only, since a consignment has no payment at
            // this point.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("Pay_value", "0");
            jsonObject1.put("Pay_till_id", "0");
            jsonObject1.put("Pay_inv_value", "0");
            jsonObject1.put("Pay_card_cheq_vo_no", "0");

            // The three parts go under the keys itemcollection_head, itemcollected_detl and
            // itemcollection_payment inside the usual mytable array.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("itemcollection_head", invoicehead);
            jsonObject2.put("itemcollected_detl", itemCollectedDtls);
            JSONArray itemcollection_payment = new JSONArray();
            itemcollection_payment.put(jsonObject1);
            jsonObject2.put("itemcollection_payment", itemcollection_payment);


            JSONArray mainArray = new JSONArray();
            mainArray.put(jsonObject2);
            finalObj.put("mytable", mainArray);
            Log.d("Hey", finalObj.toString());


        } catch (JSONException e) {
            // a body that failed to build is sent as it stands
        }

        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        String authenticationHeader = "Bearer " + token;
        SalesService salesService = ServiceGenerator.createService(SalesService.class, authenticationHeader);
        Call<String> call = salesService.consignmentEntry(finalObj.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                if (response.errorBody() != null) {
                    try {
                        Log.d("Error", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (response.isSuccessful()) {
                    Log.d("Response", response.body());
                    try {
                        // successcount, message and qno are read before status is checked. If any
                        // of them is missing, a JSONException is thrown and printed, and no toast
                        // or screen change follows.
                        JSONObject jsonObject2 = new JSONObject(response.body());
                        String status = jsonObject2.getString("status");
                        jsonObject2.getString("successcount");
                        jsonObject2.getString("message");
                        SharedData.qno = jsonObject2.getString("qno");

                        if (status.equals("success")) {
                            // A consignment prints as a delivery note.
                            SharedData.printType = "1";
                            Intent intent = new Intent(CartActivity.this, PrinterActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        } else {
                            Toast.makeText(CartActivity.this, "Inovice upload failed.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Any HTTP status outside the success range shows its code in a toast.
                    Toast.makeText(getActivity(), "something went wrong  " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Guards against a missing message, so the toast always has text.
                if (t == null || t.getLocalizedMessage() == null) {
                    Toast.makeText(getActivity(), "somthing went wrong", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void progress() {

    }

    @Override
    public void onUpdateTotal(Double amt) {

    }

    @Override
    public boolean checkOnline() {
        return isOnline();
    }

    @Override
    public void incrementAutoid() {
        String salesIdString = getResources().getString(R.string.SALES_ID);
        int transNo = SharedPreferenceSingleTon.getInstance().getValue(salesIdString, 0);
        int newTransNo = transNo + 1;
        SharedPreferenceSingleTon.getInstance().save(salesIdString, newTransNo);

    }

    @Override
    public void uploadSales(String type, String cardType, String tid,String cardNo) {
        progressBar.setVisibility(View.VISIBLE);
        Log.d("Card No", cardNo);
        ArrayList<CartedProduct> childProducts = new ArrayList<>();
        ArrayList<CartedProduct> parentProducts = new ArrayList<>();
        for (CartedProduct item : SharedData.getInstance().getCartedProducts()) {
            // Lines whose parentId is "0" are main products. Every other line is an add-on, which
            // is sent only as part of its parent's row.
            if (item.getParentId().equals("0")) {
                parentProducts.add(item);
            } else {
                childProducts.add(item);
            }
        }
        String body = null;
        try {
            String companyCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE), "").trim();
            String locationCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), "").trim();
            String deviceCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE), "").trim();
            Log.d("DE", deviceCode);
            String userId = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), "").trim();
            // The transaction number is the device code followed by the current counter, so device
            // code "D7" with counter 42 gives "D742". The counter is read here, before openDialog
            // increments it.
            String transNo = deviceCode + SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_ID), 0);
            Log.d("INVOTRANS", transNo);

            // The invoice number prefixes company and location codes. For example, "C1", "L3" and
            // "D742" give "C1L3D742".
            String invoiceNo = companyCode + locationCode + transNo;
            JSONObject invoicehead = new JSONObject();
            invoicehead.put("Invoice_created_user", userId);
            String date = dateTime();
            Log.e("D", date);
            Log.e("T", time());
            invoicehead.put("Invoice_created_dt", date);
            invoicehead.put("Invoice_gross", "" + SharedData.grossAmount);
            invoicehead.put("Invoice_discount", "" + SharedData.discount);
            invoicehead.put("Company_id", companyCode); //from saved preference
            invoicehead.put("Invoice_Location", locationCode);  //from preference
            invoicehead.put("call_from", "app");
            invoicehead.put("device_id", deviceCode);  // from preference
            invoicehead.put("Invoice_created_dt", date); //date
            invoicehead.put("Invoice_nett", "" + SharedData.nett);
            invoicehead.put("invoice_vat", "" + SharedData.vat);
            invoicehead.put("Invoice_currency", "AED");
            invoicehead.put("Invoice_sale_person", userId);
            invoicehead.put("Invoice_till_id", "");
            invoicehead.put("Invoice_business_dt", date);
            invoicehead.put("Rest_del_type", "");
            invoicehead.put("Remarks", "");
            invoicehead.put("Rest_Table_no", "");
            invoicehead.put("Entry_Time", "");
            invoicehead.put("Deliver_boy", "");
            invoicehead.put("order_no", "");
            invoicehead.put("Discount_By", "0");
            invoicehead.put("Discount_Remarks", "Nil");
            invoicehead.put("No_Of_Packs", "");
            invoicehead.put("delivery_type", "");
            invoicehead.put("Delivery_Area", "");
            invoicehead.put("order_time", time());
            //storing customer details
            if (!(SharedData.isCashCustomer)) {
                invoicehead.put("Invoice_Cust_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());
                invoicehead.put("cust_name", SharedData.getInstance().getSelectedCustomers().getName());
                invoicehead.put("cust_mob", SharedData.getInstance().getSelectedCustomers().getCustMob());
                invoicehead.put("cust_mob2", "");
                invoicehead.put("cust_add", SharedData.getInstance().getSelectedCustomers().getAddress());
            } else {
                invoicehead.put("Invoice_Cust_id", "1");
                invoicehead.put("cust_name", "");
                invoicehead.put("cust_mob", "");
                invoicehead.put("cust_mob2", "");
                invoicehead.put("cust_add", "");
            }
            JSONArray invoiceHeadArray = new JSONArray();
            invoiceHeadArray.put(invoicehead);
            JSONArray invoiceDetailsArray = new JSONArray();
            //saving item dtls
            for (CartedProduct item : parentProducts) {
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put("Invoice_tran_no", transNo);
                jsonObjectItem.put("Invoice_no", invoiceNo);   //companycode+location+tranno
                jsonObjectItem.put("Invoice_Item_code", item.getId());  //item Id
                jsonObjectItem.put("Invoice_Item_discription", item.getName());
                jsonObjectItem.put("Invoice_item_qty", item.getCount());
                jsonObjectItem.put("Invoice_Item_price", item.getPrice());

                // The line discount is tax-less minus discounted price, times the count. For
                // example, (10.0 − 9.0) × 2 gives 2.0.
                jsonObjectItem.put("Invoice_Item_disount", item.getTaxLessPrice() * item.getCount() - item.getPriceAfterDiscount() * item.getCount() + "");
                jsonObjectItem.put("Invoice_item_wac", "");
                jsonObjectItem.put("Sale_person_id", SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), ""));
                jsonObjectItem.put("invoice_item_vat", roundTwoDecimals(item.getVatAmount()));
                jsonObjectItem.put("invoice_item_vat_PER", item.getVat());  //product vat
                jsonObjectItem.put("unitpriceExvat", item.getTaxLessPrice());
                Double totalPrice = item.getPriceAfterDiscount() * item.getCount();
                String addons = "";

                // add-on items of this product add to its price and name list
                for (CartedProduct addon : childProducts) {

                    // Worked example: a parent at 9.0 × 2 = 18.0 with add-ons at 1.5 × 2 and 0.5 ×
                    // 1 gets a gross of 21.5 and addons "name1, name2". Add-ons use their list
                    // price, and an add-on whose parent is not in the cart is not sent.
                    if (addon.getParentId().equals(item.getId())) {
                        totalPrice = totalPrice + addon.getPrice() * addon.getCount();
                        if (addons.isEmpty()) {
                            addons = addon.getName();
                        } else {
                            addons = addons + ", " + addon.getName();
                        }

                    }

                }

                jsonObjectItem.put("addons", addons);
                jsonObjectItem.put("addon_code", "");
                jsonObjectItem.put("Invoice_Item_gross", totalPrice);
                // The line nett adds only the parent's own VAT amount to the gross. Add-ons
                // contribute price but no VAT here.
                jsonObjectItem.put("Invoice_Item_nett", totalPrice + item.getVatAmount());
                invoiceDetailsArray.put(jsonObjectItem);

            }
            //payment
            SharedData.getInstance().getInvoicepayments();
            JSONArray invoicepayment = new JSONArray();
            JSONObject invoicepaymentobject = new JSONObject();
            invoicepaymentobject.put("Pay_tran_no", "");
            invoicepaymentobject.put("Pay_Invno", invoiceNo);
            invoicepaymentobject.put("Pay_type", type);
            invoicepaymentobject.put("Pay_value", "" + SharedData.nett);
            invoicepaymentobject.put("Pay_card_cheq_vo_no", cardNo);
            invoicepaymentobject.put("Pay_card_type", cardType);
            invoicepaymentobject.put("Pay_cheque_dt", "");
            invoicepaymentobject.put("Pay_chque_bank", "");
            invoicepaymentobject.put("Pay_till_id", tid);
            invoicepaymentobject.put("Pay_Register_id", "");
            invoicepaymentobject.put("Pay_business_dt", dateTime());
            invoicepaymentobject.put("Pay_day_begin_user", "");
            invoicepaymentobject.put("Pay_inv_value", "" + SharedData.nett);
            if (SharedData.isCashCustomer) {
                invoicepaymentobject.put("Pay_cust_id", "");
            } else {
                invoicepaymentobject.put("Pay_cust_id", SharedData.getInstance().getSelectedCustomers().getCustomerId());
            }

            invoicepaymentobject.put("Finance_status", "");
            invoicepaymentobject.put("Tran_date", dateTime());
            // A Credit sale is recorded as unpaid, with the whole nett as balance. Any other type
            // is recorded as fully paid.
            if (type.equals("Credit")) {
                invoicepaymentobject.put("Paid_amount", "0");
                invoicepaymentobject.put("Balance_amount", SharedData.nett);
            } else {
                invoicepaymentobject.put("Paid_amount", SharedData.nett);
                invoicepaymentobject.put("Balance_amount", "0");
            }
            invoicepaymentobject.put("Flag", "");
            invoicepaymentobject.put("Travel_cost", "");
            invoicepaymentobject.put("supp_id", "");
            invoicepaymentobject.put("Company_id", SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE), ""));
            invoicepaymentobject.put("Pay_cust_due_date", "");
            invoicepaymentobject.put("Pay_Invref", "");
            invoicepaymentobject.put("vip_charge", "");
            invoicepaymentobject.put("tax", "");
            invoicepaymentobject.put("server_update_flag", "");
            invoicepaymentobject.put("pay_discount", "");
            invoicepaymentobject.put("location", "");
            invoicepaymentobject.put("cust_child_id", "");
            invoicepaymentobject.put("cust_child_name", "");
            invoicepaymentobject.put("Delivery_type", "");
            invoicepaymentobject.put("Split_ord", "");
            invoicepaymentobject.put("autoint", "");
            invoicepayment.put(invoicepaymentobject);

            // The body is
            // {"mytable":[{"invoicehead":[...],"invoicedetails":[...],"invoicepayment":[...]}]}.
            JSONArray mainArray = new JSONArray();
            JSONObject finalObj = new JSONObject();
            finalObj.put("invoicehead", invoiceHeadArray);
            finalObj.put("invoicedetails", invoiceDetailsArray);
            finalObj.put("invoicepayment", invoicepayment);

            mainArray.put(finalObj);
            JSONObject finalObject = new JSONObject();
            finalObject.put("mytable", mainArray);
            body = finalObject.toString();
            Log.d("String", finalObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        String authenticationHeader = "Bearer " + token;
        SalesService salesService = ServiceGenerator.createService(SalesService.class, authenticationHeader);
        Call<String> call = salesService.invoiceEntry(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden as soon as a reply arrives. onFailure hides it too, so the bar never
                // stays on after the call ends.
                progressBar.setVisibility(View.GONE);

                if (response.errorBody() != null) {
                    try {
                        Log.d("ERROR", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response.isSuccessful()) {

                    Log.d("Response", response.body());
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body());
                        String status = jsonObject1.getString("status");
                        jsonObject1.getString("message");
                        // tran_no is stored before status is checked. A success reply must contain
                        // it, or the JSONException skips opening the printer screen.
                        SharedData.inv_no = jsonObject1.getString("tran_no");
                        if (status.equals("success")) {

                            // No task flags are set here, unlike the other uploads. The printer
                            // screen opens on top of this activity, and the cart is not cleared.
                            Intent intent = new Intent(CartActivity.this, PrinterActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CartActivity.this, "Inovice upload failed.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    Toast.makeText(getActivity(), " RESPONSE :500 Something went wrong  " + response.code(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (t == null || t.getLocalizedMessage() == null) {
                    Toast.makeText(getActivity(), "ON FAILURE :somthing went wrong :", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), " " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void saveDatabase() {

    }

}
