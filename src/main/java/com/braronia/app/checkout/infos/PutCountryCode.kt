package com.braronia.app.checkout.infos

/**
 * Stores the selected country code in the repository.
 */
internal class PutCountryCode(
    private val model: InfosViewModel,
    private val code: String,
) {

    suspend operator fun invoke() {
        // The code is stored as given, with no format check here.
        model.repos.putCountryCode(code)
    }
}
