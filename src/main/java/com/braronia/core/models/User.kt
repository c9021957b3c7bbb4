/*
 * Defines the user record. Room stores it in the table named by SooDatabase.TABLE_USER, keyed by
 * uuid. Gson maps its fields to JSON through the companion's key constants. It also implements
 * Parcelable, so it can be passed between Android components.
 */
package com.braronia.core.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.braronia.core.data.db.SooDatabase
import com.google.gson.annotations.SerializedName

@Entity(tableName = SooDatabase.TABLE_USER)
open class User: Parcelable {

    companion object {
        const val UUID = "uuid"
        const val NAME = "name"
        const val EMAIL = "email"
        const val PHONE = "phone"
        const val EMAIL_VERIFIED = "isEmailVerified"
        const val PHONE_VERIFIED = "isPhoneVerified"
        const val FCM_TOKEN = "fcmToken"
        const val FB_ID = "fbid"
        const val CLOVER_UUID = "clUuid"


        // Only a marker int is parcelled; field values are not restored
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                // Reads the single int that writeToParcel writes, keeping reads and writes in
                // step.
                parcel.readInt()
                return User()
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    //region Fields

    @PrimaryKey
    @SerializedName(UUID)
    var uuid: String = ""

    @SerializedName(PHONE)
    var phone: String? = null

    @SerializedName(EMAIL)
    var email: String = ""

    @SerializedName(NAME)
    var name: String? = null

    @SerializedName(FB_ID)
    var fbid: String? = null

    /**
     * These default to false, but a JSON null leaves them null, so callers must handle null apart
     * from false.
     */
    @SerializedName(EMAIL_VERIFIED)
    var emailVerified: Boolean? = false

    @SerializedName(PHONE_VERIFIED)
    var phoneVerified: Boolean? = false

    @SerializedName(FCM_TOKEN)
    var fcmToken: String? = ""

    @SerializedName(CLOVER_UUID)
    var clUuid: String? = null

    //endregion

    override fun describeContents(): Int {
        // Zero means none of the parcelled contents are file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes only the marker value that createFromParcel reads back.
        out.writeInt(1)
    }
}
