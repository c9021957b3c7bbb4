package com.braronia.app.user

import com.braronia.core.models.Address

/**
 * Address callbacks; what setAddress does with save is left to implementations.
 */
interface AddressesListener {
    fun addAddress()
    fun setAddress(address: Address, save: Boolean)
    fun validateAddress(address: Address)
}
