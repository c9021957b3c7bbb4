/*
 * Stores a location as a Room row that reuses the fields it inherits from ApiLocation and adds a
 * distance and a current flag. fromApiLocation turns a parsed ApiLocation into this entity so it
 * can be saved.
 */
package com.braronia.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.braronia.core.data.db.SooDatabase

@Entity(tableName = SooDatabase.TABLE_LOCATIONS, primaryKeys = [ApiLocation.UUID])
class Location : ApiLocation(){

    companion object {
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

    /**
     * fromApiLocation copies neither field, so a converted location starts with a null distance
     * and current set to false.
     */
    var distance: Double? = null
    @ColumnInfo(name = "is_current")
    var current = false
}
