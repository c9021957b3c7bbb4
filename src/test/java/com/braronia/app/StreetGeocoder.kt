/*
 * Answers Geocoder name lookups under Robolectric from a fixed table of streets, one latitude and
 * longitude pair each.
 */
package com.braronia.app

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The device's geocoder for tests: a few streets of the stand-in's town. */
@Implements(Geocoder::class)
class StreetGeocoder {
    /**
     * Matches by prefix, so a longer address line that starts with a known street still finds it;
     * max is not applied, and an unknown name gives an empty list.
     */
    @Implementation
    protected fun getFromLocationName(name: String, max: Int): List<Address> =
        STREETS.filterKeys { name.startsWith(it) }.values.map { (lat, lng) ->
            Address(Locale.US).apply { latitude = lat; longitude = lng }
        }

    companion object {
        val STREETS = mapOf(
            "7 Oak Street" to (39.805 to -89.640),
            "3 Pine Street" to (39.790 to -89.650),
            "90 Far Road" to (40.100 to -90.100)
        )
    }
}
