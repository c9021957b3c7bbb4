package com.braronia.app.checkout.infos

/**
 * Saves the address and, for guests, the user data once they are valid.
 */
internal class SaveImplicit(private val model: InfosViewModel) {

    suspend operator fun invoke() {
        val user = model.getUser()
        val address = model._address.value?.data?.second

        val valid = model.checkoutManager.isUserDataValid(
            user,
            address
        )

        // Null or false both stop here, so nothing is saved unless validation passed.
        if (valid.data != true) return

        // The address is read again, it may have changed while validating
        if (model._address.value?.data?.second != null) {
            model.repos.saveAddress(model._address.value?.data?.second!!)
        }
        // Logged-in users get only the address saved.
        if (!model.repos.isLogged()) {
            model.repos.putGuest(user)
        }
    }
}
