/*
 * Room type converters that store model objects and lists as JSON text in one column and rebuild
 * them on read, using Gson. SooDatabase registers this class, and Room calls the matching pair
 * whenever an entity field has one of these types. Most writers turn a null object into SQL NULL.
 * List readers turn a NULL column into an empty list, while single-object readers return null.
 * Every call builds its own Gson instance, so the converters share no state and the order of calls
 * does not matter.
 */
package com.braronia.core.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braronia.core.data.serverData.ClvrSTDRPayKey
import com.braronia.core.data.serverData.DeliveryAreas
import com.braronia.core.data.serverData.OpeningStatus
import com.braronia.core.data.serverData.OrderType
import com.braronia.core.data.serverData.PaymentMethods
import com.braronia.core.data.serverData.ServicesFee
import com.braronia.core.data.serverData.SpecialInstructions
import com.braronia.core.data.serverData.Tips
import com.braronia.core.models.Image
import com.braronia.core.models.Modifier

/**
 * Has no fields; Room creates an instance itself and picks each method by its parameter and return
 * types.
 */
class Converters {

    /**
     * Reads the modifiers column; a NULL column yields a fresh empty list rather than null.
     */
    @TypeConverter
    fun stringToModifiers(data: String?): ArrayList<Modifier> {

        // Check for nulls
        if (data == null) return ArrayList()

        // Convert
        val listType = object : TypeToken<ArrayList<Modifier?>?>() {}.type

        // The TypeToken keeps the element type that erasure would otherwise drop; without it Gson
        // would fill the list with generic maps instead of Modifier objects.
        return Gson().fromJson(data, listType)
    }

    /**
     * Has no null check and serialises using the list's runtime class; for example, two modifiers
     * become a two-element JSON array.
     */
    @TypeConverter
    fun modifiersToString(obj: ArrayList<Modifier>?): String? {
        return Gson().toJson(obj)
    }

    @TypeConverter
    fun stringToImages(data: String?): ArrayList<Image> {

        // Check for nulls
        if (data == null) return ArrayList()

        // Convert
        val listType = object : TypeToken<ArrayList<Image?>?>() {}.type

        return Gson().fromJson(data, listType)
    }

    /**
     * Unlike modifiersToString, this maps null to SQL NULL and gives Gson an explicit list type.
     */
    @TypeConverter
    fun imagesToString(obj: ArrayList<Image>?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        val type = object : TypeToken<ArrayList<Image?>>() {}.type

        return Gson().toJson(obj, type)
    }

    /**
     * Same shape as stringToImages, applied to the order-type list; a NULL column gives an empty
     * list.
     */
    @TypeConverter
    fun stringToOrderTypes(data: String?): ArrayList<OrderType> {

        // Check for nulls
        if (data == null) return ArrayList()

        // Convert
        val listType = object : TypeToken<ArrayList<OrderType?>?>() {}.type

        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun orderTypesToString(obj: ArrayList<OrderType>?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        val type = object : TypeToken<ArrayList<OrderType?>>() {}.type

        return Gson().toJson(obj, type)
    }

    /**
     * Single-object converters from here on map NULL to null in both directions and pass the class
     * directly, because there is no generic type to preserve.
     */
    @TypeConverter
    fun stringToImage(data: String?): Image? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, Image::class.java)
    }

    @TypeConverter
    fun imageToString(obj: Image?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, Image::class.java)
    }


    /**
     * Opening status lives in one JSON text column, so reading it back depends on Gson matching
     * the stored JSON field names to this class's fields.
     */
    @TypeConverter
    fun stringToOpeningStatus(data: String?): OpeningStatus? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, OpeningStatus::class.java)
    }

    @TypeConverter
    fun openingStatusToString(obj: OpeningStatus?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, OpeningStatus::class.java)
    }


    @TypeConverter
    fun stringToSpecialInstructions(data: String?): SpecialInstructions? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, SpecialInstructions::class.java)
    }

    @TypeConverter
    fun specialInstructionsToString(obj: SpecialInstructions?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, SpecialInstructions::class.java)
    }


    /**
     * Tips are stored whole as a JSON object; a NULL column reads back as null, not as an empty
     * Tips.
     */
    @TypeConverter
    fun stringToTips(data: String?): Tips? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, Tips::class.java)
    }

    @TypeConverter
    fun tipsToString(obj: Tips?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, Tips::class.java)
    }


    /**
     * Payment methods follow the same JSON-object pattern, so Room can keep the whole structure in
     * a single column.
     */
    @TypeConverter
    fun stringToPaymentMethods(data: String?): PaymentMethods? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, PaymentMethods::class.java)
    }

    @TypeConverter
    fun paymentMethodsToString(obj: PaymentMethods?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, PaymentMethods::class.java)
    }


    /**
     * The services fee is restored from its JSON text; a NULL column gives null.
     */
    @TypeConverter
    fun stringToServicesFee(data: String?): ServicesFee? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, ServicesFee::class.java)
    }

    @TypeConverter
    fun servicesFeeToString(obj: ServicesFee?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, ServicesFee::class.java)
    }

    /**
     * Delivery areas are kept as one JSON object rather than as a separate table.
     */
    @TypeConverter
    fun stringToDeliveryAreas(data: String?): DeliveryAreas? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, DeliveryAreas::class.java)
    }

    @TypeConverter
    fun deliveryAreasToString(obj: DeliveryAreas?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, DeliveryAreas::class.java)
    }

    /**
     * Reads the ClvrSTDRPayKey column from JSON text, like the other settings objects.
     */
    @TypeConverter
    fun stringToClvrSTDRPayKey(data: String?): ClvrSTDRPayKey? {

        // Check for nulls
        if (data == null) return null

        // Convert
        return Gson().fromJson(data, ClvrSTDRPayKey::class.java)
    }

    /**
     * Pairs with stringToClvrSTDRPayKey; Room needs a converter in each direction to both store
     * and load this type.
     */
    @TypeConverter
    fun clvrSTDRPayKeyToString(obj: ClvrSTDRPayKey?): String? {

        // Check for nulls
        if (obj == null) return null

        // Convert
        return Gson().toJson(obj, ClvrSTDRPayKey::class.java)
    }


}
