/*
 * Data model of one payment record. Each field except order_uuid carries @Expose and
 * @SerializedName, so Gson reads and writes it under the snake_case key shown. Dates and the
 * cheque photo are held as plain strings and are not parsed here.
 */
package com.braronia.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Payment(
    @Expose
    @SerializedName("amount")
    var amount: Long? = 0,
    @Expose
    @SerializedName("cheque_date")
    var chequeDate: String? = null,
    @Expose
    @SerializedName("cheque_number")
    var chequeNumber: String? = null,
    @Expose
    @SerializedName("cheque_photo")
    var chequePhoto: String? = null,
    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null,
    @Expose
    @SerializedName("deleted_at")
    var deletedAt: String? = null,
    @Expose
    @SerializedName("method")
    var method: String? = null,
    @Expose
    @SerializedName("note")
    var note: String? = null,
    @Expose
    @SerializedName("ref")
    var ref: String? = null,
    @Expose
    @SerializedName("status")
    var status: String? = null,
    @Expose
    @SerializedName("tax_amount")
    var taxAmount: Long? = 0,
    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @Expose
    @SerializedName("uuid")
    var uuid: String = "",
    var order_uuid: String? = null
)
