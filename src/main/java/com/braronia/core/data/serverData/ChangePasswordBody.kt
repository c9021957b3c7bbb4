/*
 * Gson request body that sends the current and new passwords under snake_case JSON keys.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

class ChangePasswordBody (
    @SerializedName(CURRENT_PSWRD)
    var current: String,
    @SerializedName(NEW_PSWRD)
    var new: String
){
    companion object{
        const val CURRENT_PSWRD="current_password"
        const val NEW_PSWRD="new_password"
    }
}
