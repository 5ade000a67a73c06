/*
 * Declares the Retrofit endpoints for login, registration and the sub-category lookup; each method
 * returns an unexecuted Call that the caller runs with execute or enqueue.
 */
package com.belnonia.vandelivery.login.retrofitWebService;

import com.belnonia.vandelivery.sales.models.test.ProductSubCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoginService {
    @POST("login")
    Call<String> login(@Body String login);

    /**
     * Sends the same login body and adds the second argument as the macid query parameter, as in
     * login?macid=value.
     */
    @POST("login")
    Call<String> login(@Body String login, @Query("macid") String mac);

    @FormUrlEncoded
    @POST("register")
    Call<String> register(
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("c_password") String cpassword);

    /**
     * The argument fills the {food} path segment, so passing x requests sub-category/x.
     */
    @GET("sub-category/{food}")
    Call<List<ProductSubCategory>> getproductSubCategory(@Path("food") String categoryName);
}
