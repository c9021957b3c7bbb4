package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

/**
 * value has no annotation, so Gson reads and writes it under the key "value". Every field has a
 * default, so Gson builds it through the no-argument constructor and a missing is_required stays true.
 */
data class SpecialInstructions(
    @SerializedName(ACCEPT_SPECIAL_INSTRUCTIONS) val acceptSpecialInstructions: Boolean? = null,
    @SerializedName(TEXT) val text: String? = null,
    @SerializedName(REQUIRED) val required: Boolean = true,
    var value: String? = null
) {
    companion object {
        const val ACCEPT_SPECIAL_INSTRUCTIONS = "accept_special_instructions"
        const val TEXT = "text"
        const val REQUIRED = "is_required"
    }
}
