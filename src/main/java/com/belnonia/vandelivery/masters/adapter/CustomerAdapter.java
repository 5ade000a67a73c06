/*
 * Backs a RecyclerView of customers and shows only those whose name contains the search text,
 * ignoring case. filter rebuilds the filtered list from the full list and refreshes the view.
 * Binding and the item count read only the filtered list, and tapping a row passes that row's
 * Customer to the listener.
 */
package com.belnonia.vandelivery.masters.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.masters.models.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Customers whose name holds the search text; tapping one hands it to the listener.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    public interface CustomerAdapterListener {
        void onCustomerSelected(Customer customer);
    }

    private final List<Customer> customers;
    /**
     * Adapter positions index this list, not customers.
     */
    private final List<Customer> filtered = new ArrayList<>();
    private final CustomerAdapterListener listener;

    public CustomerAdapter(List<Customer> customers, CustomerAdapterListener listener) {
        this.customers = customers;
        this.listener = listener;
        // The empty query matches every customer with a name, so all of them show at first.
        // Customers with a null name never show.
        filter("");
    }

    public void filter(String query) {
        // The query is trimmed and lowercased with Locale.US; for example " PALM " becomes "palm"
        // and matches "Palm Traders".
        String text = query.trim().toLowerCase(Locale.US);
        filtered.clear();
        for (Customer customer : customers) {
            // The null check keeps a nameless customer from throwing during filtering.
            if (customer.getName() != null && customer.getName().toLowerCase(Locale.US).contains(text)) {
                filtered.add(customer);
            }
        }
        // A full refresh, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The Customer is captured at bind time, so a tap reports the row as it was bound.
        final Customer customer = filtered.get(position);
        holder.textName.setText(customer.getName());
        // Code and mobile are joined by two spaces; a null field shows as "null".
        holder.textDetail.setText(customer.getCustomerCode() + "  " + customer.getCustMob());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerSelected(customer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /**
     * Caches the name and detail views so binding skips repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        TextView textDetail;

        ViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.text_customer_name);
            textDetail = view.findViewById(R.id.text_customer_detail);
        }
    }
}
