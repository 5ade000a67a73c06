/*
 * Declares the Retrofit endpoints for the sales module: menu and sub-category lookups, document
 * posts, and reprint listings. Every post sends its payload as a single String and reads a String
 * back. How that text is written and read therefore depends on the converter of the Retrofit
 * instance that builds this interface.
 */
package com.belnonia.vandelivery.sales.retrofitWebServices;

import com.belnonia.vandelivery.invoice.models.consignment.Consignment;
import com.belnonia.vandelivery.invoice.models.invoice.Invoice;
import com.belnonia.vandelivery.sales.models.MainCategory;
import com.belnonia.vandelivery.sales.models.test.ProductSubCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SalesService {


    @GET("restaurant-menu")
    Call<List<MainCategory>> getMainCategory(@Query("loccode") String location);

    /**
     * Shares its path with the one-argument overload; Retrofit appends both values as query
     * parameters, so customer "C1" and location "L1" give
     * restaurant-menu?customer_id=C1&loccode=L1.
     */
    @GET("restaurant-menu")
    Call<List<MainCategory>> getMainCategory(@Query("customer_id") String customerId, @Query("loccode") String location);

    /**
     * The value replaces {food} in the path and is URL-encoded by Retrofit, so a name with spaces
     * still forms a valid URL.
     */
    @GET("sub-category/{food}")
    Call<List<ProductSubCategory>> getproductSubCategory(@Path("food") String s);

    @POST("sales_return")
    Call<String> salesReturn(@Body String s);

    @POST("consignment_return")
    @Headers("Accept: application/json")
    Call<String> consignmentReturn(@Body String s);

    @POST("sales_stock_request")
    Call<String> salesRequest(@Body String s);

    @POST("invoice_entry")
    Call<String> invoiceEntry(@Body String s);

    @POST("physical_stock")
    Call<String> physicalStock(@Body String s);

    @POST("consignment_entry")
    Call<String> consignmentEntry(@Body String s);

    /**
     * The salesman's documents of one reprint type: 0 tax invoices, 2 sales returns.
     */
    @GET("invoices")
    Call<List<Invoice>> getInvoices(@Query("type") int reprintType);

    /**
     * The salesman's documents of one reprint type: 1 delivery notes, 3 consignment returns.
     */
    @GET("consignments")
    Call<List<Consignment>> getConsignments(@Query("type") int reprintType);

}
