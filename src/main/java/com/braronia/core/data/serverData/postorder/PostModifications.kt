/*
 * Describes one modifier applied to a posted line item, with an amount and a name.
 */
package com.braronia.core.data.serverData.postorder

import com.google.gson.annotations.SerializedName

class PostModifications {

    @SerializedName(MODIFIER)
    var modifier: PostBase? = null
    @SerializedName(AMOUNT) var amount: Long? = null
    @SerializedName(NAME)
    var name: String? = null

    /**
     * Equality rests only on the modifier's id through PostBase.equals; amount and name are
     * ignored. PostLineItem.equals depends on this when it compares modification lists.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is PostModifications) return false
        return other.modifier == this.modifier
    }

    companion object {
        const val MODIFIER = "modifier"
        const val AMOUNT = "amount"
        const val NAME = "name"
    }
}
