/*
 * Holds the MGrpSettings object that Gson parses from the "settings" key, or null when the key is
 * absent.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName
import com.braronia.core.models.MGrpSettings

class MGrpSettingsResponse {

    companion object {
        const val SETTINGS = "settings"
    }

    @SerializedName(SETTINGS)
    var settings: MGrpSettings? = null

}
