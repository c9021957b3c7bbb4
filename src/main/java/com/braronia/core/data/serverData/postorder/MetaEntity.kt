/*
 * Builds name/value pairs that PostOrder sends in its "metainfo" list. The two factory methods
 * fill the pair for the source platform and for the device's Android ID.
 */
package com.braronia.core.data.serverData.postorder

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import com.google.gson.annotations.SerializedName

class MetaEntity {
    @SerializedName(NAME) var name: String? = null
    @SerializedName(VALUE) var value: String? = null

    companion object {
        const val NAME = "name"
        const val VALUE = "value"

        fun source(): MetaEntity {
            val metaEntity = MetaEntity()
            metaEntity.name = "source"
            metaEntity.value = "android"
            return metaEntity
        }

        /**
         * Reads Settings.Secure.ANDROID_ID, which can come back null, so value may be null. The
         * lint suppression covers the hardware-identifier warning.
         */
        @SuppressLint("HardwareIds")
        fun deviceId(context: Context): MetaEntity {
            val deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            val metaEntity = MetaEntity()
            metaEntity.name = "device_id"
            metaEntity.value = deviceId
            return metaEntity
        }
    }
}
