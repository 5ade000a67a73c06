/*
 * Keeps sales-session state in memory for the whole process: catalogue lists, customers, drafts,
 * cart contents, computed totals and the latest document numbers. Most of it is static, and the
 * few instance fields live on the single instance from getInstance, so both kinds are effectively
 * global. Getters hand out the stored list objects themselves, so a caller that adds to or clears
 * a returned list changes what every other reader sees. A setter replaces the reference for all
 * readers.
 */
package com.belnonia.vandelivery.sales.sharedData;

import com.belnonia.vandelivery.database.Invoice;
import com.belnonia.vandelivery.masters.models.Customer;
import com.belnonia.vandelivery.sales.models.CartedProduct;
import com.belnonia.vandelivery.sales.models.Invoicepayment;
import com.belnonia.vandelivery.sales.models.MainCategory;
import com.belnonia.vandelivery.sales.models.Subproduct;

import java.util.ArrayList;
import java.util.List;

public class SharedData {
    /**
     * Created eagerly at class load, and the constructor is private, so this is the only instance
     * and cartedProducts, allproducts and selectedCustomers each exist once.
     */
    private static final SharedData ourInstance = new SharedData();


    private static ArrayList<MainCategory> productByCategory = new ArrayList<>();
    private static ArrayList<MainCategory> specialproductByCategory = new ArrayList<>();
    private static ArrayList<Subproduct> subproducts = new ArrayList<>();
    /**
     * Null until setCount runs; unboxing it into an int before then throws NullPointerException.
     */
    private static Integer count;
    private static Invoicepayment invoicepayments =new Invoicepayment();


    /**
     * These totals are null until assigned, unlike grossAmountUpdate and discount, which start at
     * 0.0, so arithmetic on them before assignment throws when they are unboxed.
     */
    public static Double taxable;
    public static Double vat;
    public static Double discountPercent;
    public static Double nett;
    public static Double grossAmount;
    public static Double grossAmountUpdate = 0.0;
    public static String printType="0";

    private Customer selectedCustomers;
    public static Double discount = 0.0 ;

    public static String paymentMethod ="";
    public static String mac;
    private static ArrayList<Customer> customersList = new ArrayList<>();


    public static String selectedCustomerGroupName="";
    public static boolean isCashCustomer;
    public static String selectedCustomerTrno="";

    private static ArrayList<Invoice> draftsDetails =new ArrayList<>();


    /**
     * Document numbers start empty and keep whatever value was last assigned; nothing here resets
     * them between documents.
     */
    public static String qno ="";
    public static String inv_no ="";
    public static String consignment_return_no ="";
    public static String sales_return_no="";

    public static String grv_ref_no="";




    public static ArrayList<Invoice> getDraftsDetails() {
        return draftsDetails;
    }

    public static void setDraftsDetails(ArrayList<Invoice> draftsDetails) {
        SharedData.draftsDetails = draftsDetails;
    }

    /**
     * Instance fields reached through getInstance rather than statically like the lists above;
     * being on the single instance, they are still shared by all callers.
     */
    private ArrayList<CartedProduct> cartedProducts =new ArrayList<>();

    private ArrayList<CartedProduct> allproducts =new ArrayList<>();


    public static SharedData getInstance() {
        return ourInstance;
    }

    private SharedData() {
    }

    public static void setSubproducts(ArrayList<Subproduct> subproducts) {
        SharedData.subproducts = subproducts;
    }

    public static ArrayList<Subproduct> getSubproducts() {
        return subproducts;
    }

    public static Integer getCount() {
        return count;
    }

    public static void setCount(Integer count) {
        SharedData.count = count;
    }

    public ArrayList<CartedProduct> getCartedProducts() {
        return cartedProducts;
    }

    public void setCartedProducts(ArrayList<CartedProduct> cartedProducts) {
        this.cartedProducts = cartedProducts;
    }

    public static ArrayList<MainCategory> getProductByCategories() {
        return productByCategory;
    }

    public static void setProductByCategories(ArrayList<MainCategory> productByCategories) {
        SharedData.productByCategory = productByCategories;
    }

    public ArrayList<CartedProduct> getAllproducts() {
        return allproducts;
    }

    public void setAllproducts(ArrayList<CartedProduct> allproducts) {
        this.allproducts = allproducts;
    }

    public Invoicepayment getInvoicepayments() {
        return invoicepayments;
    }

    /**
     * An instance method that writes the static field, so the new payment object is what every
     * reader of getInvoicepayments receives.
     */
    public void setInvoicepayments(Invoicepayment invoicepayments) {
        SharedData.invoicepayments = invoicepayments;
    }

    public Customer getSelectedCustomers() {
        return selectedCustomers;
    }

    public void setSelectedCustomers(Customer selectedCustomers) {
        this.selectedCustomers = selectedCustomers;
    }

    public static ArrayList<Customer> getCustomersList() {
        return customersList;
    }

    public static void setCustomersList(ArrayList<Customer> customersList) {
        SharedData.customersList = customersList;
    }

    public static List<MainCategory> getSpecialproductByCategory() {
        return specialproductByCategory;
    }

    public static void setSpecialproductByCategory(ArrayList<MainCategory> specialproductByCategory) {
        SharedData.specialproductByCategory = specialproductByCategory;
    }
}
