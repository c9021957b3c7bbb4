/*
 * Gson fills each field from the JSON key named in the companion constants, and api_link and
 * contact_email are also read under their camelCase names while being written under the snake_case
 * ones. Fields missing from the JSON keep their initial values, so uuid stays an empty string and
 * the rest stay null.
 */
package com.braronia.core.models

import com.google.gson.annotations.SerializedName

/**
 * A store location as the server lists it. [apiLink] is the base of the location's site API.
 */
open class ApiLocation {

    @SerializedName(UUID)
    var uuid: String = ""

    @SerializedName(NAME)
    var name: String? = null

    @SerializedName(DESCRIPTION)
    var description: String? = null

    @SerializedName(LINK)
    var link: String? = null

    @SerializedName(value = API_LINK, alternate = ["apiLink"])
    var apiLink: String? = null

    @SerializedName(ADDRESS)
    var address: String? = null

    @SerializedName(PHONE)
    var phone: String? = null

    @SerializedName(value = CONTACT_EMAIL, alternate = ["contactEmail"])
    var contactEmail: String? = null

    /**
     * lat and lng stay null when absent, not 0.
     */
    @SerializedName(LAT)
    var lat: Double? = null

    @SerializedName(LNG)
    var lng: Double? = null

    companion object {
        const val UUID = "uuid"
        const val NAME = "name"
        const val DESCRIPTION = "description"
        const val LINK = "link"
        const val API_LINK = "api_link"
        const val ADDRESS = "address"
        const val PHONE = "phone"
        const val CONTACT_EMAIL = "contact_email"
        const val LAT = "lat"
        const val LNG = "lng"
    }
}
