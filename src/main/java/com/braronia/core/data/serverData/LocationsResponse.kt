/*
 * Wraps a server response that extends BaseResponse, and Gson fills its locations list from the
 * "locations" key. writeToParcel writes one int that CREATOR reads back before returning a new
 * instance. Because of this, both sides must change together, or the parcel position goes out of
 * step.
 */
package com.braronia.core.data.serverData

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.braronia.core.models.ApiLocation

class LocationsResponse : BaseResponse() {
    companion object {
        const val LOCATIONS = "locations"

        // Only a marker int is parcelled; a fresh empty instance is returned.
        @JvmField
        val CREATOR: Parcelable.Creator<LocationsResponse> = object : Parcelable.Creator<LocationsResponse> {
            override fun createFromParcel(parcel: Parcel): LocationsResponse {
                parcel.readInt()
                return LocationsResponse()
            }

            override fun newArray(size: Int): Array<LocationsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Null when the response has no locations key.
     */
    @SerializedName(LOCATIONS)
    var locations: java.util.ArrayList<ApiLocation>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

}
