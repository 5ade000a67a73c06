/*
 * Shows role categories as rows with a name and an icon, and turns a tap on a row into navigation.
 * Each bind attaches a listener to the holder. The holder forwards clicks and long clicks to that
 * listener with its position at click time. A tap matches the row's name against fixed strings,
 * then either opens the sales-type dialog or starts the matching activity.
 */
package com.belnonia.vandelivery.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonia.vandelivery.ItemClickListener;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.invoice.InvoiceActivity;
import com.belnonia.vandelivery.login.models.Category;
import com.belnonia.vandelivery.masters.CustomerActivity;
import com.belnonia.vandelivery.sales.fragment.SelectSalesTypeFragment;
import com.belnonia.vandelivery.stockRequest.AcceptedStocksRequestActivity;
import com.belnonia.vandelivery.stockRequest.ViewSalesRequestActivity;

import java.util.List;

public class RolesAdapter extends RecyclerView.Adapter<RolesAdapter.ViewHolder> {

    /**
     * Rows are read straight from this list, which is held by reference rather than copied.
     */
    private List<Category> categoryList;
    /**
     * Used to start activities. For the Sales/GRV row it is cast to AppCompatActivity to reach the
     * fragment manager, so it must be one.
     */
    private Context context;

    public RolesAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public RolesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_roles, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RolesAdapter.ViewHolder holder, int position) {
        holder.main_title.setText(categoryList.get(position).getName());
        holder.icon.setImageResource(categoryList.get(position).getImageId());

        // A new listener replaces the old one on every bind. Its position parameter shadows the
        // bind position and holds the holder's position at the moment of the click.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Long clicks do nothing here, but onLongClick still returns true, so the long
                // press is consumed and no normal click follows.
                if (isLongClick) {

                } else {
                    // Names are compared exactly, case included, and a name that matches none of
                    // these strings makes the tap do nothing. Sales Return and Stock Request both
                    // open CustomerActivity.
                    if (categoryList.get(position).getName().equals("Sales/GRV")) {
                        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                        SelectSalesTypeFragment alertDialog = SelectSalesTypeFragment.newInstance();
                        // The dialog is shown with the tag fragment_alert through the hosting
                        // activity's fragment manager.
                        alertDialog.show(fm, "fragment_alert");
                    }
                    if (categoryList.get(position).getName().equals("Sales Return")) {
                        context.startActivity(new Intent(context, CustomerActivity.class));
                    }

                    if (categoryList.get(position).getName().equals("Stock Request")) {
                        context.startActivity(new Intent(context, CustomerActivity.class));
                    }
                    if (categoryList.get(position).getName().equals("Invoices")) {
                        context.startActivity(new Intent(context, InvoiceActivity.class));
                    }

                    if (categoryList.get(position).getName().equals("Goods Receipt")) {
                        context.startActivity(new Intent(context, AcceptedStocksRequestActivity.class));
                    }

                    if (categoryList.get(position).getName().equals("View Sales Request")) {
                        context.startActivity(new Intent(context, ViewSalesRequestActivity.class));
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView main_title;
        ImageView icon;


        private ItemClickListener clickListener;

        /**
         * Clicks and long clicks on the whole row view come to this holder, which passes them on
         * to clickListener.
         */
        ViewHolder(View view) {
            super(view);
            main_title = view.findViewById(R.id.text_role_name);
            icon = view.findViewById(R.id.image_role);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            return true;
        }
    }

}
