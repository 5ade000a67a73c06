/*
 * Shows the salesman's past documents of the type chosen in the spinner and opens the tapped one
 * in RePrinterActivity. Each selection calls load with the spinner position as the reprint type.
 * load builds a SalesService carrying the stored token and fetches Invoices for types 0 and 2, or
 * Consignments for any other type. A DocumentsCallback subclass fills the list with one summary
 * line per document. On a tap it stores the document and the type in SharedInvoicesData, and
 * RePrinterActivity reads them from there.
 */
package com.belnonia.vandelivery.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.invoice.SharedData.SharedInvoicesData;
import com.belnonia.vandelivery.invoice.models.consignment.Consignment;
import com.belnonia.vandelivery.invoice.models.invoice.Invoice;
import com.belnonia.vandelivery.sales.retrofitWebServices.SalesService;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGeneratorGSon;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The salesman's past documents of the chosen type; picking one opens it for reprinting.
 */
public class InvoiceActivity extends BaseActivity {
    private ListView listDocuments;
    private TextView textEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        listDocuments = findViewById(R.id.list_documents);
        textEmpty = findViewById(R.id.text_empty);
        Spinner spinnerType = findViewById(R.id.spinner_document_type);
        // The position goes straight into load as the reprint type, so the order of the spinner
        // entries decides which endpoint and which model are used.
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                load(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Tax invoices and sales returns come as Invoices, delivery notes and consignment returns as
     * Consignments.
     */
    private void load(final int reprintType) {
        // The token was saved under TOKEN at login and is sent as a Bearer header.
        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        SalesService service = ServiceGeneratorGSon.createService(SalesService.class, "Bearer " + token);
        // Positions 0 and 2 fetch invoices; any other position, for example 3, calls
        // getConsignments(3).
        if (reprintType == 0 || reprintType == 2) {
            service.getInvoices(reprintType).enqueue(new DocumentsCallback<Invoice>() {
                @Override
                String line(Invoice invoice) {
                    // The row reads number, customer name and nett total, separated by two spaces.
                    return invoice.getHead().getInvoiceNo() + "  " + invoice.getHead().getCustomerName()
                            + "  " + invoice.getHead().getInvoiceNett();
                }

                @Override
                void open(Invoice invoice) {
                    // The document travels through a static field, not through Intent extras,
                    // because reprint starts the screen with a bare Intent.
                    SharedInvoicesData.invoice = invoice;
                    reprint(reprintType);
                }
            });
        } else {
            service.getConsignments(reprintType).enqueue(new DocumentsCallback<Consignment>() {
                @Override
                String line(Consignment consignment) {
                    return consignment.getHead().getQNo() + "  " + consignment.getHead().getCustomerName()
                            + "  " + consignment.getHead().getInvoiceNett();
                }

                @Override
                void open(Consignment consignment) {
                    // Consignment types use the consignment field; the invoice field keeps
                    // whatever it last held.
                    SharedInvoicesData.consignment = consignment;
                    reprint(reprintType);
                }
            });
        }
    }

    private void reprint(int reprintType) {
        // The type is set before the screen starts, so RePrinterActivity finds a type that matches
        // the document just stored.
        SharedInvoicesData.reprintType = reprintType;
        startActivity(new Intent(this, RePrinterActivity.class));
    }

    /**
     * Lists the documents in the reply, one line each, and opens the one tapped.
     */
    private abstract class DocumentsCallback<D> implements Callback<List<D>> {
        /**
         * line builds a row's text and open handles a tap on a row. Each call to load supplies
         * both for its own model type.
         */
        abstract String line(D document);

        abstract void open(D document);

        @Override
        public void onResponse(Call<List<D>> call, Response<List<D>> response) {
            // On a non-2xx reply only the status code is shown as a toast, and the list keeps its
            // previous contents.
            if (!response.isSuccessful()) {
                Toast.makeText(InvoiceActivity.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The same list feeds the row texts and the tap lookup, so row i always maps to
            // documents.get(i).
            final List<D> documents = response.body();
            List<String> lines = new ArrayList<>();
            for (D document : documents) {
                lines.add(line(document));
            }
            // The empty label shows only when the reply holds zero documents.
            textEmpty.setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
            listDocuments.setAdapter(new ArrayAdapter<>(InvoiceActivity.this, android.R.layout.simple_list_item_1, lines));
            // Every successful load replaces the listener, so taps always resolve against the
            // latest reply.
            listDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    open(documents.get(position));
                }
            });
        }

        @Override
        public void onFailure(Call<List<D>> call, Throwable t) {
            // Covers network and parsing failures; the list on screen is left unchanged.
            Toast.makeText(InvoiceActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
