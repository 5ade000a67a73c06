/*
 * Gson wrapper for a response whose "data" key carries the customers; getData stays null when that
 * key is absent.
 */
package com.belnonia.vandelivery.masters.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the customer list.
 */
public class CustomerPagination {
    @SerializedName("data")
    @Expose
    private List<Customer> data = null;

    public List<Customer> getData() {
        return data;
    }
}
