package com.braronia.app.checkout.infos

import com.braronia.core.util.ValidateUtil

suspend fun InfosViewModel.setPhoneFormatted(phone:String?){
    // phone keeps the formatted value, not the raw input passed in.
    this.phone = ValidateUtil.simpleFormatPhone(app,phone)
}
