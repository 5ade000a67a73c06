/*
 * Holds one customer record as Gson builds it from the server's JSON, each field bound to the key
 * in its @SerializedName. Fields are set only by parsing, since the class has getters and no
 * setters.
 */
package com.belnonia.vandelivery.masters.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {
    @SerializedName("Cust_id")
    @Expose
    private String customerId;
    @SerializedName("Cust_code")
    @Expose
    private String customerCode;
    @SerializedName("Cust_name")
    @Expose
    private String name;
    @SerializedName("Cust_add1")
    @Expose
    private String address;
    @SerializedName("Cust_mob")
    @Expose
    private String custMob;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_trn")
    @Expose
    private String groupTrn;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCustMob() {
        return custMob;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTrn() {
        return groupTrn;
    }
}
