/*
 * Holds Gson-read tip settings: whether tips are accepted, the offered values and the default as
 * strings, and a chosen value as a Long.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class Tips(
    @SerializedName(ACCEPT_TIPS) val acceptTips: Boolean?,
    @SerializedName(VALUES) val values: ArrayList<String>?,
    @SerializedName(DEFAULT_VALUE) val defaultValue: String?,
    var selectedValue: Long?
) {
    companion object {
        const val ACCEPT_TIPS = "accept_tips"
        const val VALUES = "values"
        const val DEFAULT_VALUE = "default_value"
    }
}
