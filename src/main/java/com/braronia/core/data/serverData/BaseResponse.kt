package com.braronia.core.data.serverData

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/*
        The core data to any response from server must have
 */
open class BaseResponse  : Parcelable {
    companion object {

        const val STATUS = "status"
        const val MESSAGE = "message"
        @JvmField
        val CREATOR: Parcelable.Creator<BaseResponse> = object : Parcelable.Creator<BaseResponse> {
            // Always builds a plain BaseResponse, so a subclass without its own CREATOR comes back
            // as the base type with only status and message.
            override fun createFromParcel(parcel: Parcel): BaseResponse {
                return BaseResponse().apply { readStatus(parcel) }
            }

            override fun newArray(size: Int): Array<BaseResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SerializedName(STATUS)
    var status: String? = null

    @SerializedName(MESSAGE)
    var message: String? = null

    /**
     * Entry names must match the server's lowercase status strings exactly.
     */
    enum class Status {
        success,
        redirect,
        failed,
        error
    }

    /**
     * Only the exact string "success" counts; null, "redirect" or any other status gives false.
     */
    val isSuccess: Boolean
        get() {
            return status == Status.success.name
        }

    override fun toString(): String {
        return "BaseResponse: status $status message $message"
    }

    /**
     * Subclasses and CREATOR both rely on this no-argument constructor.
     */
    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A marker, then status and message, read back by createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        out.writeString(status)
        out.writeString(message)
    }

    /**
     * Reads back what writeToParcel wrote: the marker, then status and message.
     */
    protected fun readStatus(parcel: Parcel) {
        parcel.readInt()
        status = parcel.readString()
        message = parcel.readString()
    }
}
