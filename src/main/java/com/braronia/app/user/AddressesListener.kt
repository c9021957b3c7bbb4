package com.braronia.app.user

import com.braronia.core.models.Address

/**
 * Address callbacks; what setAddress does with validate is left to implementations.
 */
interface AddressesListener {
    fun addAddress()
    fun setAddress(address: Address, validate: Boolean)
    fun validateAddress(address: Address)
}
