/*
 * Builds the navigation action from the addresses screen to the new-address screen. The action
 * pairs a fixed action id with a Bundle that holds the checkout flag and an optional address.
 * Callers go through the companion factory, since the constructor is private.
 */
package com.braronia.app.user.address.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.braronia.app.R
import com.braronia.core.models.Address
import java.io.Serializable

class AddressesFragmentDirections private constructor() {
  private data class ActionAddressesFragmentToNewAddressFragment(
    val StringArgCheckout: Boolean = true,
    val address: Address?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_addressesFragment_to_newAddressFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
      // The address is stored according to whether Address implements Parcelable or Serializable,
      // checked at run time; a null address is still written under its key.
      if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
        result.putParcelable("address", this.address as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
        result.putSerializable("address", this.address as Serializable?)
      } else {
        // Reached only when Address implements neither interface, so building the arguments fails
        // rather than dropping the address.
        throw UnsupportedOperationException(Address::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionAddressesFragmentToNewAddressFragment(StringArgCheckout: Boolean = true, address: Address?):
        NavDirections = ActionAddressesFragmentToNewAddressFragment(StringArgCheckout, address)
  }
}
