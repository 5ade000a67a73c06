/*
 * Retrofit interface for two GET endpoints, each declared in three overloads that add more
 * optional filters as query parameters. location always comes first, and the pending calls always
 * end with status. Retrofit leaves a query parameter out of the URL when its value is null, so the
 * longest overload can also serve with some filters unset.
 */
package com.belnonia.vandelivery.stockRequest.retrofitWebServices;

import com.belnonia.vandelivery.stockRequest.model.AcceptedStock;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Stock transfers accepted into the van's location, and the requests still at a given status,
 * optionally narrowed to a supplier and a date range (yyyy-MM-dd).
 */
public interface StockService {
    @GET("stock_accepted_history")
    Call<List<AcceptedStock>> stockAcceptedHistory(@Query("location") String location);

    @GET("stock_accepted_history")
    Call<List<AcceptedStock>> stockAcceptedHistory(@Query("location") String location,
                                                   @Query("supplier") String supplier);

    /**
     * With every argument set, the request is
     * stock_accepted_history?location=L&supplier=S&from_date=A&to_date=B, resolved against the
     * client's base URL.
     */
    @GET("stock_accepted_history")
    Call<List<AcceptedStock>> stockAcceptedHistory(@Query("location") String location,
                                                   @Query("supplier") String supplier,
                                                   @Query("from_date") String fromDate,
                                                   @Query("to_date") String toDate);

    @GET("stock_accepted_pending")
    Call<List<AcceptedStock>> stockAcceptedPending(@Query("location") String location,
                                                   @Query("status") String status);

    @GET("stock_accepted_pending")
    Call<List<AcceptedStock>> stockAcceptedPending(@Query("location") String location,
                                                   @Query("supplier") String supplier,
                                                   @Query("status") String status);

    /**
     * Query parameters appear in argument order, so status follows the two dates:
     * ...&to_date=B&status=X.
     */
    @GET("stock_accepted_pending")
    Call<List<AcceptedStock>> stockAcceptedPending(@Query("location") String location,
                                                   @Query("supplier") String supplier,
                                                   @Query("from_date") String fromDate,
                                                   @Query("to_date") String toDate,
                                                   @Query("status") String status);
}
