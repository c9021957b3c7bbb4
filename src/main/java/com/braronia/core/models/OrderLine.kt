/*
 * Represents one line of an order, stored in Room's order lines table and read from JSON, and can
 * also be built from a FullItem. Room uses the empty primary constructor, while the FullItem
 * constructor copies the item's fields and converts its modifier groups through ItemUtil.
 */
package com.braronia.core.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.util.ItemUtil
import com.braronia.core.util.Util

@Entity(tableName = SooDatabase.TABLE_ORDER_LINES)
class OrderLine() {

    /**
     * Primary key of the line itself, separate from orderUuid, which points at the owning order.
     */
    @PrimaryKey
    @SerializedName("uuid")
    var uuid : String = ""

    @SerializedName("order_uuid")
    var orderUuid : String = ""

    @SerializedName("name")
    var name : String? = null

    @SerializedName("alternate_name")
    var alternateName : String? = null

    @SerializedName("item_uuid")
    var itemUuid : String? = null

    /**
     * Quantity and the price-related fields are kept as strings, so any arithmetic needs a parse
     * where the value is used.
     */
    @SerializedName("quantity")
    var quantity : String? = null

    @SerializedName("special_ins")
    var special_ins : String? = null

//    ITEMS
    @SerializedName("description")
    var description : String? = null

    @SerializedName("price")
    var price : String? = null

    @SerializedName("code")
    var code : String? = null

    @SerializedName("price_type")
    var priceType : String? = null

    @SerializedName("unit_name")
    var unitName : String? = null

    @SerializedName("default_taxe_rate")
    var defaultTaxeRate : String? = null

    @SerializedName("sku")
    var sku : String? = null

    @SerializedName("hidden")
    var hidden : String? = null

    @SerializedName("is_revenue")
    var revenue : String? = null

    @SerializedName("cost")
    var cost : String? = null

    @SerializedName("modified_time")
    var modifiedTime : String? = null

    @SerializedName("item_group_uuid")
    var itemGroupUuid : String? = null

    @SerializedName("visible")
    var visible : String? = null

    @SerializedName("outofstock")
    var outOfStock : String? = null

    @SerializedName("sort_order")
    var sortOrder : String? = null

    @SerializedName("list_modifiers")
    var modifiers : ArrayList<Modifier>? = null


    @Ignore
    constructor(fullItem: FullItem): this(){
        uuid = Util.randomUuid()
        itemUuid = fullItem.uuid
        name = fullItem.name
        alternateName = fullItem.alternateName
        description = fullItem.description
        price = fullItem.price
        priceType = fullItem.priceType
        outOfStock = fullItem.stockCount
        unitName = fullItem.unitName
        quantity = fullItem.qty.toString()
        special_ins = fullItem.note

        modifiers = ItemUtil.getModifiers(fullItem.modifierGroups)
    }

    companion object{
        const val UUID = "uuid"
        const val ORDER_UUID = "order_uuid"
        const val ITEM_UUID = "item_uuid"
        const val NAME = "name"
        const val ALTERNATIVE_NAME = "alternate_name"
        const val QUANTITY = "quantity"
        const val SPECIAL_INS = "special_ins"

//        ITEMS
        const val DESCRIPTION = "description"
        const val PRICE = "price"
        const val CODE = "code"
        const val PRICE_TYPE = "price_type"
        const val UNIT_NAME = "unit_name"
        const val DEFAULT_TAX_RATE = "default_taxe_rate"
        const val SKU = "sku"
        const val HIDDEN = "hidden"
        const val IS_REVENUE = "is_revenue"
        const val COST = "cost"
        const val MODIFIED_TIME = "modified_time"
        const val ITEM_GROUP_UUID = "item_group_uuid"
        const val VISIBLE = "visible"
        const val OUT_OF_STOCK = "outofstock"
        const val SORT_ORDER = "sort_order"
        const val CLMN_IS_REVENUE = "revenue"
        const val LIST_MODIFIERS = "list_modifiers"

    }



}
