/*
 * Gson model of one delivery note or consignment return: a head with customer and totals, the line
 * details, and a group name.
 */
package com.belnonia.vandelivery.invoice.models.consignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A delivery note (consignment) or a consignment return, as the server lists it.
 */
public class Consignment {
    /**
     * InvoiceActivity builds each row of its list from this head.
     */
    @SerializedName("head")
    @Expose
    private ConsignmentHead head;
    @SerializedName("details")
    @Expose
    private List<ConsignmentDetail> consignmentDetails;
    @SerializedName("group_name")
    @Expose
    private String groupname;

    public ConsignmentHead getHead() {
        return head;
    }

    public List<ConsignmentDetail> getConsignmentDetails() {
        return consignmentDetails;
    }

    public String getGroupname() {
        return groupname;
    }
}
