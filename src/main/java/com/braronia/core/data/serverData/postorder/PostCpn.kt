package com.braronia.core.data.serverData.postorder

import com.braronia.core.data.serverData.CheckCpnBody
import com.google.gson.annotations.SerializedName

/**
 * The coupon sent with an order: its code.
 */
class PostCpn(@SerializedName(CheckCpnBody.CODE) var code: String)
