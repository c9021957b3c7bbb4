/*
 * Holds a payment request body that Gson maps to and from JSON keys such as amount, token_type and
 * token. It can also be passed between Android components as a Parcelable. The nested PayToken is
 * written last and read last, which keeps both sides of the parcel aligned.
 */
package com.braronia.core.data.serverData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayBody implements Parcelable {

    @Expose
    @SerializedName("amount")
    private long amount;

    @Expose
    @SerializedName("token_type")
    private String tokenType;

    @Expose
    @SerializedName("last4")
    private String lastFour;

    /**
     * Serialized as the nested JSON "token" object and parcelled through PayToken's own Parcelable
     * code.
     */
    @Expose
    @SerializedName("token")
    private PayToken payToken;

    @Expose
    @SerializedName("multi_use")
    private boolean multiUse;

    @Expose
    @SerializedName("rec_order")
    private boolean isRecOrder;

    @Expose
    @SerializedName("exec_after")
    private int execAfter;

    @Expose
    @SerializedName("rec_fees")
    private long recFees;

    /* PayToken Start */

    public PayToken getPayToken() {
        return payToken;
    }

    public void setPayToken(PayToken payToken) {
        this.payToken = payToken;
    }

    /* PayToken End */

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public boolean isMultiUse() {
        return multiUse;
    }

    public void setMultiUse(boolean multiUse) {
        this.multiUse = multiUse;
    }

    public boolean isRecOrder() {
        return isRecOrder;
    }

    public void setRecOrder(boolean RecOrder) {
        isRecOrder = RecOrder;
    }

    public int getExecAfter() {
        return execAfter;
    }

    public void setExecAfter(int execAfter) {
        this.execAfter = execAfter;
    }

    public long getRecFees() {
        return recFees;
    }

    public void setRecFees(long recFees) {
        this.recFees = recFees;
    }

    /**
     * Android uses this public static CREATOR to rebuild PayBody instances and arrays from a
     * Parcel.
     */
    public static final Creator<PayBody> CREATOR = new Creator<PayBody>() {
        @Override
        public PayBody createFromParcel(Parcel in) {
            return new PayBody(in);
        }

        @Override
        public PayBody[] newArray(int size) {
            return new PayBody[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in PayBody(Parcel); adding or moving one write
        // without the matching read shifts every later value.
        parcel.writeLong(amount);
        parcel.writeString(tokenType);
        parcel.writeString(lastFour);
        // Booleans are written as a single byte, 1 or 0, because the constructor reads them back
        // with readByte() != 0.
        parcel.writeByte((byte) (multiUse ? 1 : 0));
        parcel.writeByte((byte) (isRecOrder ? 1 : 0));
        parcel.writeInt(execAfter);
        parcel.writeLong(recFees);
        // The flags argument i is passed on to the nested token's writeToParcel.
        parcel.writeParcelable( payToken, i);
    }

    /**
     * Lets code build a body by hand and lets Gson create an instance before filling its fields.
     */
    public PayBody() {
    }

    protected PayBody(Parcel in) {
        amount = in.readLong();
        tokenType = in.readString();
        lastFour = in.readString();
        multiUse = in.readByte() != 0;
        isRecOrder = in.readByte() != 0;
        execAfter = in.readInt();
        recFees = in.readLong();
        // PayToken's class loader lets the parcel find the class it needs to create the nested
        // token.
        payToken =  in.readParcelable(PayToken.class.getClassLoader());
    }
}
