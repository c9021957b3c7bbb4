package com.braronia.app.checkout.infos

import com.braronia.core.util.ValidateUtil

suspend fun InfosViewModel.setVerifiedPhoneAndSave() {
    verifiedPhone = ValidateUtil.simpleFormatPhone(app,phone)
    // verifiedPhone is assigned first, so phoneStateChange sees the new value.
    phoneStateChange()
    repos.setPhoneVerified(ValidateUtil.simpleFormatPhone(app,phone))
}
