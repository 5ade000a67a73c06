package com.belnonia.vandelivery.masters.retetrofitWebService;

import com.belnonia.vandelivery.masters.models.CustomerPagination;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MasterService {
    /**
     * The body is a JSON array holding the one new customer.
     */
    @POST("customer_add")
    Call<String> addnewCustomer(@Body String customer);

    @GET("customers")
    Call<CustomerPagination> viewCustomer();
}
