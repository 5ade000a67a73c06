/*
 * Fills the shared stock-list screen with pending requests: search passes the three filters to
 * RetrofitRepository.getPendingStocks, and the list shows getPendingData's LiveData.
 */
package com.belnonia.vandelivery.stockRequest;

import android.arch.lifecycle.LiveData;

import com.belnonia.vandelivery.sales.retrofitWebServices.RetrofitRepository;
import com.belnonia.vandelivery.stockRequest.model.AcceptedStock;

import java.util.List;

/**
 * The sales requests still pending.
 */
public class ViewSalesRequestActivity extends StockListActivity {

    @Override
    void search(String supplier, String fromDate, String toDate) {
        RetrofitRepository.getPendingStocks(supplier, fromDate, toDate);
    }

    @Override
    LiveData<List<AcceptedStock>> stockList() {
        return RetrofitRepository.getPendingData();
    }
}
