/*
 * Carries a store's opening status as parsed from JSON: the status text, the store and current
 * times, the time zone, maps of pickup and delivery times, and flags for taking orders while
 * closed and for scheduled orders. scheduleDay and scheduleTime have no SerializedName, so Gson
 * reads them under their own field names.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * Gson leaves a property null when its key is missing, so every parsed property is nullable.
 */
data class OpeningStatus(
    @SerializedName(STATUS) val status: String?,
    @SerializedName(STORE_TIME) val storeTime: String?,
    @SerializedName(PICKUP_TIME) val pickupTime: HashMap<String, java.util.ArrayList<String>>?,
    @SerializedName(TIME_ZONE) val timeZone: String?,
    @SerializedName(CURRENT_TIME) val currentTime: String?,
    @SerializedName(DELIVERY_TIME) val deliveryTime: HashMap<String, java.util.ArrayList<String>>?,
    @SerializedName(ACCEPT_ORDER_WHEN_CLOSED) val acceptOrdersWhenClosed: Boolean?,
    @SerializedName(MESSAGE) val message: String?,
    @SerializedName(SCHEDULE_ORDERS) val scheduleOrders: Boolean?,
    var scheduleDay: String? = null,
    var scheduleTime: String? = null,



    ) {


    /**
     * The constant names are lowercase, so name gives "open" or "close" when matching them against
     * the status string.
     */
    enum class Status { open, close }

    companion object {
        const val STATUS = "status"
        const val STORE_TIME = "store_time"
        const val TIME_ZONE = "time_zone"
        const val PICKUP_TIME = "pickup_time"
        const val DELIVERY_TIME = "delivery_time"
        const val ACCEPT_ORDER_WHEN_CLOSED = "accept_orders_when_closed"
        const val MESSAGE = "message"
        const val CURRENT_TIME = "current_time"
        const val SCHEDULE_ORDERS = "schedule_orders"

    }


}
