/*
 * Extends ModifierGroup with a modifiers list read from the "modifiers" key. copy serializes the
 * group to JSON and parses it back, so the copy's list is separate from the original's.
 */
package com.braronia.core.data.serverData

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.braronia.core.models.Modifier
import com.braronia.core.models.ModifierGroup

class FullModifierGroup : ModifierGroup() {
    companion object {
        const val MODIFIERS = "modifiers"
    }

    @SerializedName(MODIFIERS)
    var modifiers: java.util.ArrayList<Modifier>? = null

    // Deep copy through a JSON round trip.
    fun copy(): FullModifierGroup {
        val gs = Gson()
        val jItem = gs.toJson(this)

        return gs.fromJson(jItem, FullModifierGroup::class.java)
    }
}
