/*
 * A latitude and longitude pair that Gson maps from the lat and lng JSON keys.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class Point(
    @SerializedName(LAT)
    val lat: Double,
    @SerializedName(LNG)
    val lng: Double
) {

    companion object {
        const val LAT = "lat"
        const val LNG = "lng"
    }
}
