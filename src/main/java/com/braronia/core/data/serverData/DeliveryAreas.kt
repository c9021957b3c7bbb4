/*
 * Gson model of delivery settings: merchant coordinates, an optional list of Area entries, and
 * three string values.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

/**
 * Gson does not check Kotlin nullability, so a missing key leaves a non-null String field null and
 * a Double at 0.0.
 */
data class DeliveryAreas(
    @SerializedName(MERCHANT_LAT)
    val merchantLat: Double,
    @SerializedName(MERCHANT_LNG)
    val merchantLng: Double,
    @SerializedName(AREAS)
    val areas: ArrayList<Area>?,
    @SerializedName(OTHER_ZONES)
    val otherZones: String,
    @SerializedName(FREE_AFTER)
    val freeAfter: String,
    @SerializedName(FIXED_FEES)
    val fixedFees: String
){
    companion object {
        const val MERCHANT_LAT="merchant_lat"
        const val MERCHANT_LNG="merchant_lng"
        const val AREAS="areas"
        const val OTHER_ZONES="other_zones"
        const val FREE_AFTER="free_after"
        const val FIXED_FEES="fixed_fees"
    }
}
