/*
 * Shows each CartedProduct with its name, its count and its line amount. Row buttons do not change
 * the list themselves: they only pass a position, and a wanted count, to the listener.
 * removeItemFromCart and updateCount change the list, notify the RecyclerView and ask the listener
 * to recompute totals. The list is kept as the reference passed in, so the adapter and its caller
 * see the same lines.
 */
package com.belnonia.vandelivery.sales.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.sales.fragment.OnCartAdjustFragmentInteractionListener;
import com.belnonia.vandelivery.sales.models.CartedProduct;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The cart's lines. With adjustable set, each row can change its count or be removed; the change
 * goes through the context's OnCartAdjustFragmentInteractionListener, which updates the totals.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private final ArrayList<CartedProduct> cartedProducts;
    private final OnCartAdjustFragmentInteractionListener listener;
    private final boolean adjustable;

    public CartAdapter(Context context, ArrayList<CartedProduct> cartedProducts, boolean adjustable) {
        this.cartedProducts = cartedProducts;
        // The context must implement OnCartAdjustFragmentInteractionListener; otherwise
        // construction fails with ClassCastException.
        this.listener = (OnCartAdjustFragmentInteractionListener) context;
        this.adjustable = adjustable;
    }

    public void removeItemFromCart(Integer position) {
        // intValue() is needed because remove(Integer) would resolve to List.remove(Object) and
        // search for an equal element instead of removing by index.
        cartedProducts.remove(position.intValue());
        notifyItemRemoved(position);
        listener.onUpdateTotal();
    }

    public void updateCount(Integer position, Integer count) {
        cartedProducts.get(position).setCount(count);
        notifyItemChanged(position);
        listener.onUpdateTotal();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CartedProduct product = cartedProducts.get(position);
        holder.textName.setText(product.getName());
        // Example: price 2.5 and count 3 show "7.50"; Locale.US keeps a dot as the decimal mark
        // whatever the device language.
        holder.textPrice.setText(String.format(Locale.US, "%.2f", product.getPrice() * product.getCount()));
        holder.textCount.setText(String.valueOf(product.getCount()));
        // One flag covers all three controls; with GONE they also take no space in the row.
        int controls = adjustable ? View.VISIBLE : View.GONE;
        holder.buttonMinus.setVisibility(controls);
        holder.buttonPlus.setVisibility(controls);
        holder.buttonRemove.setVisibility(controls);
        holder.buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from onBindViewHolder, so the tap
                // reaches the right line even after earlier lines were removed.
                int line = holder.getAdapterPosition();
                listener.onUpdateItem(line, cartedProducts.get(line).getCount() + 1);
            }
        });
        holder.buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int line = holder.getAdapterPosition();
                // Minus stops at 1: a tap on a line with count 1 is ignored, so dropping that line
                // needs the remove button.
                if (cartedProducts.get(line).getCount() > 1) {
                    listener.onUpdateItem(line, cartedProducts.get(line).getCount() - 1);
                }
            }
        });
        holder.buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemoveItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartedProducts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        TextView textPrice;
        TextView textCount;
        View buttonMinus;
        View buttonPlus;
        View buttonRemove;

        ViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.text_item_name);
            textPrice = view.findViewById(R.id.text_item_price);
            textCount = view.findViewById(R.id.text_item_count);
            buttonMinus = view.findViewById(R.id.button_minus);
            buttonPlus = view.findViewById(R.id.button_plus);
            buttonRemove = view.findViewById(R.id.button_remove);
        }
    }
}
