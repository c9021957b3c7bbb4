package com.braronia.core.models

import com.google.gson.annotations.SerializedName

open class ModifierGroup {

    @SerializedName(UUID)
    var uuid: String = ""

    @SerializedName(NAME)
    var name: String = ""

    /**
     * The limits and sort order stay strings; this class never parses them into numbers.
     */
    @SerializedName(MIN_REQUIRED)
    var minRequired: String? = null

    @SerializedName(MAX_ALLOWED)
    var maxAllowed: String? = null

    @SerializedName(SORT_ORDER)
    var sortOrder: String? = null

    companion object {
        const val UUID = "uuid"
        const val NAME = "name"
        const val MIN_REQUIRED = "min_required"
        const val MAX_ALLOWED = "max_allowd"
        const val SORT_ORDER = "sort_order"
        const val CLMN_UUID = "groupId"
    }
}
