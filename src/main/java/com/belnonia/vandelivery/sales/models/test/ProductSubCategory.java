/*
 * Carries one product row of a sub-category as decoded by Gson, with plain accessors and nothing
 * computed. Its keys mostly match Subproduct's, but the code key is lowercase "item_code", and the
 * price stays text for callers to parse.
 */
package com.belnonia.vandelivery.sales.models.test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductSubCategory implements Serializable{

    @SerializedName("item_code")
    @Expose
    private String itemCode;
    @SerializedName("item_Description")
    @Expose
    private String itemDescription;
    @SerializedName("Arabic_name")
    @Expose
    private String arabicName;
    @SerializedName("ITPR_RETL_PRICE")
    @Expose
    private String iTPRRETLPRICE;
    /**
     * Typed as Object, so Gson's default handling keeps whatever JSON shape arrives: a String for
     * text, a Double for a number, a map for an object, or null. Readers must check the type
     * before casting.
     */
    @SerializedName("Rest_Image")
    @Expose
    private Object restImage;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getITPRRETLPRICE() {
        return iTPRRETLPRICE;
    }

    public void setITPRRETLPRICE(String iTPRRETLPRICE) {
        this.iTPRRETLPRICE = iTPRRETLPRICE;
    }

    public Object getRestImage() {
        return restImage;
    }

    public void setRestImage(Object restImage) {
        this.restImage = restImage;
    }

}
