package com.braronia.core.models

class Location : ApiLocation(){

    companion object {
        /**
         * Only the listed fields are copied, so distance stays null and current stays false.
         */
        fun fromApiLocation(apiLocation: ApiLocation): Location {
            val loc = Location()
            loc.uuid = apiLocation.uuid
            loc.name = apiLocation.name
            loc.description = apiLocation.description
            loc.link = apiLocation.link
            loc.apiLink = apiLocation.apiLink
            loc.address = apiLocation.address
            loc.phone = apiLocation.phone
            loc.contactEmail = apiLocation.contactEmail
            loc.lat = apiLocation.lat
            loc.lng = apiLocation.lng
            return loc
        }

        const val CURRENT = "current"
    }

    var distance: Double? = null
    var current = false
}
