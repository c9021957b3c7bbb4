package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

/**
 * value has no annotation, so Gson reads and writes it under the key "value".
 */
data class SpecialInstructions(
    @SerializedName(ACCEPT_SPECIAL_INSTRUCTIONS) val acceptSpecialInstructions: Boolean?,
    @SerializedName(TEXT) val text: String?,
    @SerializedName(REQUIRED) val required: Boolean = true,
    var value: String?
) {
    companion object {
        const val ACCEPT_SPECIAL_INSTRUCTIONS = "accept_special_instructions"
        const val TEXT = "text"
        const val REQUIRED = "is_required"
    }
}
