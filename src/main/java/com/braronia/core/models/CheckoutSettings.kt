/*
 * Holds a location's checkout configuration as received from the server through Gson and kept in a
 * Room table. Scalar flags sit beside nested server objects for payment, delivery, fees, tips,
 * order types and opening status. The unique index on location_id lets the table keep one row per
 * non-null location id.
 */
package com.braronia.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName
import com.braronia.core.data.serverData.ClvrSTDRPayKey
import com.braronia.core.data.serverData.DeliveryAreas
import com.braronia.core.data.serverData.OpeningStatus
import com.braronia.core.data.serverData.OrderType
import com.braronia.core.data.serverData.PaymentMethods
import com.braronia.core.data.serverData.ServicesFee
import com.braronia.core.data.serverData.SpecialInstructions
import com.braronia.core.data.serverData.Tips

import java.util.ArrayList

/**
 * The index refers to the column location_id, which is why locationId sets that column name
 * explicitly. Inserting a second row with the same location id violates the unique constraint.
 */
@Entity(
    tableName = SooDatabase.TABLE_CHECKOUT_SETTINGS,
    indices = [Index(value = [CheckoutSettings.LOCATION_ID], unique = true)]
)
class CheckoutSettings {

    /**
     * Integer key read from the JSON uuid field, unlike the string keys of the other models.
     */
    @PrimaryKey
    @SerializedName(UUID) var id = 0

    @ColumnInfo(name = LOCATION_ID)
    @SerializedName(LOCATION_ID) var locationId: String? = null

    @SerializedName(FB_APP_ID) var fbAppId: String? = null

    @SerializedName(PAYMENT_METHODS) var paymentMethods: PaymentMethods? = null

    @SerializedName(CLOVER_PAKMS_PAYMENT_KEY) var cloverPakmsPaymentKey: String? = null

    @SerializedName(CLOVER_STANDARD_PAYMENT_KEY) var stdrPayKey: ClvrSTDRPayKey? = null

    @SerializedName(DELIVERY_AREAS) var deliveryAreas: DeliveryAreas? = null

    @SerializedName(SPECIAL_INSTRUCTIONS) var specialInstructions: SpecialInstructions? = null

    @SerializedName(SERVICE_FEES) var servicesFee: ServicesFee? = null

    @SerializedName(TIPS) var tips: Tips? = null

    @SerializedName(ORDER_TYPES) var orderTypes: ArrayList<OrderType>? = null

    @SerializedName(OPENING_STATUS) var openingStatus: OpeningStatus? = null

    /**
     * Defaults to null rather than false, so a missing store_is_open key can be told apart from a
     * closed store.
     */
    @SerializedName(STORE_OPEN) var storeOpen: Boolean? = null

    @SerializedName(CLOSING_MSG) var closingMsg: String? = null

    /**
     * Gson leaves these false defaults in place when a key is absent, but an explicit JSON null
     * sets them to null.
     */
    @SerializedName(LOGIN_TO_CHECKOUT) var login2checkout: Boolean? = false

    @SerializedName(USE_SMS_VERIFY) var useSmsVerification: Boolean? = false

    @SerializedName(USE_COUPONS) var useCoupons: Boolean? = false

    @SerializedName(SCHEDULE_ORDERS) var scheduleOrders: Boolean? = false

    @SerializedName(HIDE_MENU) var hideMenu: Boolean? = false

    companion object {

        const val UUID = "uuid"
        const val PAYMENT_METHODS = "payment_methods"
        const val CLOVER_PAKMS_PAYMENT_KEY = "cloverPakmsPaymentKey"
        const val CLOVER_STANDARD_PAYMENT_KEY = "cloverStandardPaymentKey"
        const val DELIVERY_AREAS = "delivery_areas"
        const val SERVICE_FEES = "services_fees"
        const val ORDER_TYPES = "order_types"
        const val OPENING_STATUS = "opening_status"
        const val STORE_OPEN = "store_is_open"
        const val CLOSING_MSG = "closing_msg"
        const val FB_APP_ID = "fb_appid"
        const val LOCATION_ID = "location_id"
        const val USE_SMS_VERIFY = "use_sms_verification"
        const val USE_COUPONS = "use_coupons"
        const val SCHEDULE_ORDERS = "schedule_orders"
        const val LOGIN_TO_CHECKOUT = "login2checkout"
        const val SPECIAL_INSTRUCTIONS = "special_instructions"
        const val TIPS = "tips"
        const val HIDE_MENU = "hide_menu"
    }
}
