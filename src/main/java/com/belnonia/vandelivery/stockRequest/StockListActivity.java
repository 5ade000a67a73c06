/*
 * Screen that lists stock records under three text filters and leaves both the query and its
 * result LiveData to subclasses. A search only starts the request; the list changes when the
 * observed LiveData does, and each change replaces the adapter with one two-line row per record.
 */
package com.belnonia.vandelivery.stockRequest;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.stockRequest.model.AcceptedStock;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplier, from-date and to-date filters over a stock list that RetrofitRepository fills; the
 * first search runs with empty filters.
 */
public abstract class StockListActivity extends BaseActivity {

    abstract void search(String supplier, String fromDate, String toDate);

    abstract LiveData<List<AcceptedStock>> stockList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_list);
        final EditText editSupplier = findViewById(R.id.edit_supplier);
        final EditText editFromDate = findViewById(R.id.edit_from_date);
        final EditText editToDate = findViewById(R.id.edit_to_date);
        final ListView listStock = findViewById(R.id.list_stock);
        // The observer is lifecycle-bound, so updates arrive only while this activity is started,
        // and it is removed when the activity is destroyed.
        stockList().observe(this, new Observer<List<AcceptedStock>>() {
            @Override
            public void onChanged(@Nullable List<AcceptedStock> stocks) {
                List<String> lines = new ArrayList<>();
                for (AcceptedStock stock : stocks) {
                    // Fields appear as the server sent them, joined by two spaces, e.g. "T1
                    // <date>" over "S  Qty 5".
                    lines.add(stock.getTranNo() + "  " + stock.getTranDate() + "\n"
                            + stock.getSupplier() + "  Qty " + stock.getTotalQty());
                }
                listStock.setAdapter(new ArrayAdapter<>(StockListActivity.this, android.R.layout.simple_list_item_1, lines));
            }
        });
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each filter is trimmed and passed as typed; a blank field goes as an empty
                // string, and dates are not checked here.
                search(editSupplier.getText().toString().trim(), editFromDate.getText().toString().trim(),
                        editToDate.getText().toString().trim());
            }
        });
        // The first load is the same as pressing search with all three fields blank.
        search("", "", "");
    }
}
