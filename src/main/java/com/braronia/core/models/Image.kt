/*
 * Holds image links that Gson parses from the JSON keys in the companion; url and imageUrl are
 * separate keys, every field stays null when absent, and isDefault is kept as text.
 */
package com.braronia.core.models

import com.google.gson.annotations.SerializedName

class Image {

    @SerializedName(URL)
    var url: String? = null

    @SerializedName(IMAGE_URL)
    var imageUrl: String? = null

    @SerializedName(IS_DEFAULT)
    var isDefault: String? = null

    companion object {
        const val URL = "url"
        const val IMAGE_URL = "image_url"
        const val IS_DEFAULT = "is_default"
    }
}
