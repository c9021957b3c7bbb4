package com.braronia.app.checkout.infos

import com.braronia.core.data.fetch.Result
import com.braronia.core.util.ValidateUtil

suspend fun InfosViewModel.sendCodeSendResult(): Result<String> {
    // Throws NullPointerException if phone is still null when the code is sent.
    return repos.sendCode(ValidateUtil.simpleFormatPhone(app,phone!!))
}
