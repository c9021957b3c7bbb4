/*
 * Wraps an id for order posting. Equality and hash code rest on the id alone, so two instances
 * with the same id, or with both ids null, count as equal.
 */
package com.braronia.core.data.serverData.postorder

import com.google.gson.annotations.SerializedName

class PostBase() {
    @SerializedName(ID)
    var id: String? = null

    constructor(id: String?): this(){
        this.id = id
    }

    override fun equals(other: Any?): Boolean {
        if(other !is PostBase) return false
        return (other.id == this.id)
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0

    companion object {
        const val ID = "id"
    }
}
