/*
 * Holds the card token details nested under the token key of a PayBody. Each field maps to a JSON
 * key through @SerializedName, and the object crosses Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the five strings in the same order,
 * starting with savedToken.
 */
package com.braronia.core.data.serverData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayToken implements Parcelable {

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("cardholder_name")
    private String cardholder_name;

    @Expose
    @SerializedName("exp_date")
    private String expDate;

    @Expose
    @SerializedName("saved_token")
    private String savedToken;


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getCardholder_name() {
        return cardholder_name;
    }

    public void setCardholder_name(String cardholder_name) {
        this.cardholder_name = cardholder_name;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getSavedToken() {
        return savedToken;
    }

    public void setSavedToken(String savedToken) {
        this.savedToken = savedToken;
    }

    /* Parcelable Start */
    public static final Creator<PayToken> CREATOR = new Creator<PayToken>() {
        @Override
        public PayToken createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields in the order
            // they were written.
            return new PayToken(in);
        }

        @Override
        public PayToken[] newArray(int size) {
            return new PayToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // savedToken is written first even though it is declared last, and the constructor reads
        // it first as well. Any new field must go in the same position on both sides.
        parcel.writeString(savedToken);
        parcel.writeString(value);
        parcel.writeString(type);
        parcel.writeString(cardholder_name);
        parcel.writeString(expDate);
    }

    /**
     * Required alongside the Parcel constructor so that code and Gson can still create an empty
     * token.
     */
    public PayToken(){}
    protected PayToken(Parcel in) {
        savedToken = in.readString();
        value = in.readString();
        type = in.readString();
        cardholder_name = in.readString();
        expDate = in.readString();
    }
    /* Parcelable End */

}
