/*
 * Receives the JSON result of a payment call. Gson fills each field from the key named in its
 * @SerializedName, for example uuid into paymentUuid. It holds plain data with getters and setters
 * and does not implement Parcelable.
 */
package com.braronia.core.data.serverData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayResponse {

    /**
     * Mapped from the JSON key uuid; renaming the field keeps this mapping, but changing the
     * annotation breaks it.
     */
    @Expose
    @SerializedName("uuid")
    private String paymentUuid;

    @Expose
    @SerializedName("result")
    private String result;


    /**
     * A long, like the amount sent in PayBody.
     */
    @Expose
    @SerializedName("amount")
    private long amount;

    @Expose
    @SerializedName("tax_amount")
    private long taxAmount;

    @Expose
    @SerializedName("void_reason")
    private String voidReason;

    public String getPaymentUuid() {
        return paymentUuid;
    }

    public void setPaymentUuid(String paymentUuid) {
        this.paymentUuid = paymentUuid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }


    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(long taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getVoidReason() {
        return voidReason;
    }

    public void setVoidReason(String voidReason) {
        this.voidReason = voidReason;
    }
}
