/*
 * Gson model of one area. It has a name and optional minimum amount, fee and colour, plus optional
 * geometry given as a center with a radius or as a path of points.
 */
package com.braronia.core.data.serverData

import com.google.gson.annotations.SerializedName

data class Area(
    @SerializedName(ID)
    val id: Int,
    @SerializedName(NAME)
    val name: String,
    @SerializedName(MIN_AMOUNT)
    val minAmount: String?,
    @SerializedName(FEE)
    val fee: String?,
    @SerializedName(TYPE)
    val type: String?,
    @SerializedName(COLOR)
    val color: String?,
    @SerializedName(CENTER)
    val center: Point?,
    @SerializedName(RADIUS)
    val radius: Double?,
    @SerializedName(PATH)
    val path: ArrayList<Point>?,
    @SerializedName(FEE_TYPE)
    val feeType: String?
){
    companion object {
        const val ID = "id"
        const val NAME = "name"
        const val MIN_AMOUNT = "minAmount"
        const val FEE = "fee"
        const val TYPE = "type"
        const val FEE_TYPE = "feeType"
        const val COLOR = "color"
        const val CENTER = "center"
        const val RADIUS = "radius"
        const val PATH = "path"
    }
    /**
     * The type field is a plain String, so compare it with Type.circle.name or Type.polygon.name,
     * as BaseResponse.isSuccess does with Status.
     */
    enum class Type{
        circle,
        polygon
    }
    /**
     * Likewise, feeType is compared with FeeType.percent.name or FeeType.value.name.
     */
    enum class FeeType{
        percent,
        value
    }
}
