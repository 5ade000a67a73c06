/*
 * Gson target for one category: the JSON key "Rest_Menu" fills restMenu and "subproduct" fills the
 * product list, which stays null when the reply has no such key.
 */
package com.belnonia.vandelivery.sales.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A menu category and its products.
 */
public class MainCategory {
    @SerializedName("Rest_Menu")
    @Expose
    private String restMenu;
    @SerializedName("subproduct")
    @Expose
    private List<Subproduct> subproduct = null;

    public String getRestMenu() {
        return restMenu;
    }

    public List<Subproduct> getSubproduct() {
        return subproduct;
    }
}
