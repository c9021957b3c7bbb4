/*
 * Describes one cart line to post: an item id wrapper, its modifications, a price whose type
 * starts as "FIXED", a name, a note and tax rates.
 */
package com.braronia.core.data.serverData.postorder

import com.google.gson.annotations.SerializedName
import com.braronia.core.models.PostTaxRate

import java.util.ArrayList

class PostLineItem {

    @SerializedName(ITEM)
    var item: PostBase? = null
    @SerializedName(MODIFICATIONS)
    var modifications: ArrayList<PostModifications>? = null
    @SerializedName(PRICE) var price: Long =
        0
    @SerializedName(PRICE_TYPE) var priceType: String =
        "FIXED"
    @SerializedName(NAME) var name: String? = null
    @SerializedName(NOTE) var note: String? = null
    @SerializedName(TAX_RATES) var taxRates: ArrayList<PostTaxRate>? = null

    /**
     * Two lines match when their item ids, modification lists, names and prices match; priceType,
     * note and taxRates are ignored. Lists compare element by element with
     * PostModifications.equals, so a list holding modifier id "a" with amount 1 equals one holding
     * modifier id "a" with amount 2.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is PostLineItem) return false
        return (other.item == this.item
                && other.modifications == this.modifications
                && other.name == this.name
                && other.price == this.price)
    }

    companion object {
        const val ITEM = "item"
        const val MODIFICATIONS = "modifications"
        const val PRICE = "price"
        const val PRICE_TYPE = "price_type"
        const val NAME = "name"
        const val NOTE = "note"
        /**
         * Unlike the snake_case keys above, the tax rates are sent under the camelCase key
         * "taxRates".
         */
        const val TAX_RATES = "taxRates"
    }
}
