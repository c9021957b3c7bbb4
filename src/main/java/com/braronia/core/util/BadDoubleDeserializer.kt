/*
 * Gson deserializer for Double that reads the element as a string and parses it; text that fails
 * to parse is logged and becomes 0.0, and a null element reference yields null.
 */
package com.braronia.core.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import timber.log.Timber

class BadDoubleDeserializer : JsonDeserializer<Double> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double? {
        var result :Double? = null
        try {
            result = json?.asString?.toDouble()
        } catch (e: NumberFormatException) {
            Timber.d("data $json")
            Timber.d(e)
            result = 0.0
        }
        return result
    }
}
