/*
 * Holds the line items of a posted cart and a without_modifiers flag. The no-argument constructor
 * lets Gson build it.
 */
package com.braronia.core.data.serverData.postorder

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PostCart() {
    @SerializedName(ITEMS)
    var items: ArrayList<PostLineItem>? = null

    @SerializedName(WITHOUT_MODIFIERS)
    var withoutModifiers: Boolean = false

    constructor(lines: ArrayList<PostLineItem>?): this(){
        this.items = lines
    }

    /**
     * Only items are compared, through PostLineItem.equals, and withoutModifiers is ignored. When
     * other.items is null the result is false, even if this.items is also null.
     */
    override fun equals(other: Any?): Boolean {
        return if(other !is PostCart){
            false
        } else {
            other.items?.equals(this.items) ?: false
        }
    }

    companion object {
        const val ITEMS = "items"
        const val WITHOUT_MODIFIERS = "without_modifiers"
    }
}
