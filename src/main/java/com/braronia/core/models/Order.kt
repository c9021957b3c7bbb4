/*
 * Holds one order both as a Room row in the orders table and as a Gson-mapped JSON object, with
 * companion constants that repeat the JSON keys. Each property pairs its Kotlin name with the
 * server key in @SerializedName, and toString flattens most of them into one line of text.
 */
package com.braronia.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_ORDERS)
open class Order {

    /**
     * Primary key of the row. It defaults to an empty string, so two instances never given a uuid
     * from JSON or code would collide on the same key.
     */
    @PrimaryKey
    @SerializedName("uuid_order")
    var uuid : String = ""

    /**
     * The database column is location_uuid but the JSON key is location_id, so queries must use
     * the column name; the LOCATION_ID constant matches only the JSON side.
     */
    @ColumnInfo(name = "location_uuid")
    @SerializedName("location_id")
    var locationId : String = ""

    @SerializedName("status")
    var status : String? = null

    /**
     * Money fields are nullable Doubles that start at 0.0. A missing JSON key leaves 0.0, but an
     * explicit null from the server can store null, so readers must still handle null.
     */
    @SerializedName("taxAmount")
    var taxAmount : Double? = 0.0

    @SerializedName("tipAmount")
    var tipAmount : Double? = 0.0

    @SerializedName("amount_order")
    var amount : Double? = 0.0

    @SerializedName("deliveryAmount")
    var deliveryAmount : Double? = 0.0

    @SerializedName("serviceFee")
    var serviceFee : Double? = 0.0

    @SerializedName("order_type")
    var orderType : String? = null

    @SerializedName("special_instruction")
    var specialInstruction : String? = null

    /**
     * The JSON key is spelled paymentMethode, and both the PAYMENT_METHOD constant and the
     * toString label use that spelling. Changing it here would stop the server value from being
     * read.
     */
    @SerializedName("paymentMethode")
    var paymentMethod : String? = null

    @SerializedName("date_order")
    var dateOrder : String? = null

    @SerializedName("lat")
    var lat : String? = null

    @SerializedName("lng")
    var lng : String? = null

    @SerializedName("deliveryName")
    var deliveryName : String? = null

    @SerializedName("serviceFeeName")
    var serviceFeeName : String? = null

    @SerializedName("name_customer")
    var customerName : String? = null

    @SerializedName("email_customer")
    var customerEmail : String? = null

    @SerializedName("phone_customer")
    var customerPhone : String? = null

    @SerializedName("address_customer")
    var customerAddress : String? = null

    @SerializedName("city_customer")
    var customerCity : String? = null

    @SerializedName("state_customer")
    var customerState : String? = null

    @SerializedName("zipcode")
    var zipCode : String? = null

    /**
     * Non-nullable with default false, so an order read from JSON without this key counts as tax
     * not removed.
     */
    @SerializedName("taxRemoved")
    var taxRemoved : Boolean = false

    /**
     * Builds the text by appending one labelled value at a time. lat, lng, deliveryName,
     * serviceFeeName and taxRemoved are left out, and null values print as the word null.
     */
    override fun toString(): String {
        var result = ""
        result += "Order uuid $uuid "
        result += "locationId $locationId "
        result += "status $status "
        result += "taxAmount $taxAmount "
        result += "tipAmount $tipAmount "
        result += "amount $amount "
        result += "deliveryAmount $deliveryAmount "
        result += "serviceFee $serviceFee "
        result += "order_type $orderType "
        result += "special_instruction $specialInstruction "
        result += "paymentMethode $paymentMethod "
        result += "date_order $dateOrder "
        result += "name_customer $customerName "
        result += "customerEmail $customerEmail "
        result += "phone_customer $customerPhone "
        result += "address_customer $customerAddress "
        result += "city_customer $customerCity "
        result += "state_customer $customerState "
        result += "zipCode $zipCode"
        return result
    }

    /**
     * String copies of the JSON keys used above. COUPON has no matching property in this class.
     */
    companion object {
        const val UUID = "uuid_order"
        const val LOCATION_ID = "location_id"
        const val STATUS = "status"
        const val TAX_AMOUNT = "taxAmount"
        const val TIP_AMOUNT = "tipAmount"
        const val DELIVERY_AMOUNT = "deliveryAmount"
        const val SERVICE_FEE = "serviceFee"
        const val AMOUNT = "amount_order"
        const val PAYMENT_METHOD = "paymentMethode"
        const val ORDER_TYPE = "order_type"
        const val SPECIAL_INSTRUCTIONS = "special_instruction"
        const val DATE_ORDER = "date_order"
        const val LAT = "lat"
        const val LNG = "lng"
        const val DELIVERY_NAME = "deliveryName"
        const val SERVICE_FEE_NAME = "serviceFeeName"
        const val CUSTOMER_NAME = "name_customer"
        const val CUSTOMER_EMAIL = "email_customer"
        const val CUSTOMER_PHONE = "phone_customer"
        const val CUSTOMER_ADDRESS = "address_customer"
        const val CUSTOMER_CITY = "city_customer"
        const val CUSTOMER_STATE = "state_customer"
        const val ZIP_CODE = "zipcode"
        const val TAX_REMOVED = "taxRemoved"

        const val COUPON = "coupon"
    }
}
