/*
 * Holds one sellable item as mapped by Gson from JSON, with a setter and getter per field and no
 * logic of its own. Every price, VAT, cost and stock value is kept as text, so callers parse them
 * into numbers themselves, and a null or non-numeric value reaches them unchanged. Addons hang off
 * the item as a nested list. itemCount is the one field that starts non-null.
 */
package com.belnonia.vandelivery.sales.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets instances go through Java serialization together with their addon list, so
 * Addon must be serializable too, or writing an item with a non-empty addon list fails at runtime.
 */
public class Subproduct  implements Serializable{

    /**
     * Gson matches keys by exact case, so this item expects "Item_code" while ProductSubCategory
     * reads "item_code".
     */
    @SerializedName("Item_code")
    @Expose
    private String itemCode;
    @SerializedName("Rest_Menu")
    @Expose
    private String restMenu;
    @SerializedName("item_Description")
    @Expose
    private String itemDescription;
    @SerializedName("Arabic_name")
    @Expose
    private String arabicName;
    @SerializedName("ITPR_RETL_PRICE")
    @Expose
    private String iTPRRETLPRICE;
    @SerializedName("ITPR_RETL_PRICE_default")
    String iTPRRETLPRICEDefault;

    public String getiTPRRETLPRICEDefault() {
        return iTPRRETLPRICEDefault;
    }

    public void setiTPRRETLPRICEDefault(String iTPRRETLPRICEDefault) {
        this.iTPRRETLPRICEDefault = iTPRRETLPRICEDefault;
    }

    public String getiTPRRETLPRICEEx() {
        return iTPRRETLPRICEEx;
    }

    public void setiTPRRETLPRICEEx(String iTPRRETLPRICEEx) {
        this.iTPRRETLPRICEEx = iTPRRETLPRICEEx;
    }

    @SerializedName("ITPR_RETL_PRICE_ex")
    String iTPRRETLPRICEEx;

    @SerializedName("Rest_Image")
    @Expose
    private String restImage;
    /**
     * Stays null when the JSON has no "addons" key, so callers check for null before iterating.
     */
    @SerializedName("addons")
    @Expose
    private List<Addon> addons = null;
    private Integer itemCount = 0;
    @SerializedName("vat")
    @Expose
    private String vat;

    @SerializedName("Item_barcode")
    @Expose
    private String itemBarcode;

    @SerializedName("wac")
    @Expose
    private String wac;

    @SerializedName("article")
    @Expose
    private String article ;

    @SerializedName("plu")
    @Expose
    private String plu ;

    @SerializedName("stock_on_hand")
    @Expose
    private String stock ;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getRestMenu() {
        return restMenu;
    }

    public void setRestMenu(String restMenu) {
        this.restMenu = restMenu;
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

    public String getRestImage() {
        return restImage;
    }

    public void setRestImage(String restImage) {
        this.restImage = restImage;
    }

    public List<Addon> getAddons() {
        return addons;
    }

    public void setAddons(List<Addon> addons) {
        this.addons = addons;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getWac() {
        return wac;
    }

    public void setWac(String wac) {
        this.wac = wac;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }
}
