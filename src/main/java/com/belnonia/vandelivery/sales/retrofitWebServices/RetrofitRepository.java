/*
 * Fetches a location's accepted and pending stock lists from the stock web service and publishes
 * each result into one of two process-wide LiveData holders. The location code and bearer token
 * are read from shared preferences on every request. Which service overload is called depends on
 * which of supplier and fromDate are empty. Results arrive asynchronously, so an observer first
 * sees whatever an earlier fetch posted.
 */
package com.belnonia.vandelivery.sales.retrofitWebServices;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.belnonia.vandelivery.stockRequest.model.AcceptedStock;
import com.belnonia.vandelivery.stockRequest.retrofitWebServices.StockService;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGeneratorGSon;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitRepository {


    /**
     * Static, so every observer in the process shares the same latest list until the next
     * successful response replaces it.
     */
    private static MutableLiveData<List<AcceptedStock>> accepted=new MutableLiveData<>();

    private static MutableLiveData<List<AcceptedStock>> pending =new MutableLiveData<>();


    /**
     * Builds a fresh service on each call, so a token saved after login is picked up on the next
     * request; the token goes to the generator with the "Bearer " prefix.
     */
    public static StockService getRetrofitClient() {
        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN","");
        return ServiceGeneratorGSon.createService(StockService.class,"Bearer "+ token);
    }

    /**
     * Exposed as read-only LiveData, whereas getPendingData hands out the mutable holder, so
     * callers can set pending values directly but not accepted ones.
     */
    public static LiveData<List<AcceptedStock>> getAcceptedData() {
        return accepted;
    }

    public static MutableLiveData<List<AcceptedStock>> getPendingData() {
        return pending;
    }

    /**
     * supplier and fromDate must be non-null because equals is called on them. toDate is only sent
     * when fromDate is non-empty, and then supplier is sent even if empty. Results go to the
     * LiveData from getAcceptedData.
     */
    public static void getAcceptedStocks(String supplier, String fromDate, String toDate) {
        String location=SharedPreferenceSingleTon.getInstance().getValue("LOCATION_CODE","");

        Call<List<AcceptedStock>> call = null;
        if (fromDate.equals("") && supplier.equals("")){
            Log.d("DATA","first");
            call=getRetrofitClient().stockAcceptedHistory(location);
        }

        else if (fromDate.equals("")){
            Log.d("DATA","supplier");
            call=getRetrofitClient().stockAcceptedHistory(location,supplier);
        }

        // A plain if rather than else-if, but its condition excludes both earlier branches, so
        // exactly one call is built. For example, supplier "S1" with an empty fromDate takes only
        // the supplier branch.
        if (!fromDate.equals("")){
            call=getRetrofitClient().stockAcceptedHistory(location,supplier,fromDate,toDate);
            Log.d("DATA","from");
        }

        call.enqueue(new Callback<List<AcceptedStock>>() {
            @Override
            public void onResponse(Call<List<AcceptedStock>> call, Response<List<AcceptedStock>> response) {
                if (response.isSuccessful()){
                    // postValue hands the list to the main thread; a successful response can still
                    // carry a null body, which observers then receive.
                    accepted.postValue(response.body());
                }else {
                    // Error statuses and network failures are only logged, so the holder keeps its
                    // previous list and observers get no signal.
                    Log.d("RES",response.code()+"");
                }
            }
            @Override
            public void onFailure(Call<List<AcceptedStock>> call, Throwable t) {
               Log.e("","Error RETROFIT");
            }
        });
    }




    /**
     * Same branching as getAcceptedStocks, with the same fixed "0" as the last argument in every
     * variant. Results go to the LiveData from getPendingData.
     */
    public static void getPendingStocks(String supplier,String fromDate, String toDate){

        Log.d("DATA","History");
        String location=SharedPreferenceSingleTon.getInstance().getValue("LOCATION_CODE","");
        Call<List<AcceptedStock>> call = null;
        if (fromDate.equals("") && supplier.equals("")){
            call=getRetrofitClient().stockAcceptedPending(location, "0");
        }

        else if (fromDate.equals("")){
            call=getRetrofitClient().stockAcceptedPending(location, supplier,"0");
        }

        if (!fromDate.equals("")){
            call=getRetrofitClient().stockAcceptedPending(location, supplier,fromDate,toDate,"0");
        }



        call.enqueue(new Callback<List<AcceptedStock>>() {
            @Override
            public void onResponse(Call<List<AcceptedStock>> call, Response<List<AcceptedStock>> response) {
                if (response.isSuccessful()){
                    pending.postValue(response.body());
                }else {
                    Log.d("RES",response.code()+"");
                }
            }
            @Override
            public void onFailure(Call<List<AcceptedStock>> call, Throwable t) {
                Log.e("","Error RETROFIT");
            }
        });
    }




}
