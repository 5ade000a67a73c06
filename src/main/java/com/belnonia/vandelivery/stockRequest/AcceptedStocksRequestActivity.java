/*
 * Fills the shared stock-list screen with accepted transfers: search passes the three filters to
 * RetrofitRepository.getAcceptedStocks, and the list shows whatever getAcceptedData's LiveData
 * holds.
 */
package com.belnonia.vandelivery.stockRequest;

import android.arch.lifecycle.LiveData;

import com.belnonia.vandelivery.sales.retrofitWebServices.RetrofitRepository;
import com.belnonia.vandelivery.stockRequest.model.AcceptedStock;

import java.util.List;

/**
 * Goods receipt: the stock transfers accepted into the van.
 */
public class AcceptedStocksRequestActivity extends StockListActivity {

    @Override
    void search(String supplier, String fromDate, String toDate) {
        RetrofitRepository.getAcceptedStocks(supplier, fromDate, toDate);
    }

    @Override
    LiveData<List<AcceptedStock>> stockList() {
        return RetrofitRepository.getAcceptedData();
    }
}
