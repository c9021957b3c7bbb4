/*
 * Builds the navigation action from the new-address screen to the address validation screen and
 * packs its three arguments into a Bundle. The data class is private, so callers get it only
 * through the companion factory. getArguments then writes the checkout flag, the address and the
 * draggable flag, in that order.
 */
package com.braronia.app.user.address.new_

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.braronia.app.R
import com.braronia.core.models.Address
import java.io.Serializable

class NewAddressFragmentDirections private constructor() {
  private data class ActionNewAddressFragmentToValidateAddressFragment(
    val StringArgCheckout: Boolean = true,
    val address: Address,
    val draggable: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_newAddressFragment_to_validateAddressFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The receiving screen must read the checkout flag under this exact string key.
      result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
      // Parcelable is checked first, so an Address implementing both interfaces is stored as
      // Parcelable. If it implements neither, asking for the arguments throws.
      if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
        result.putParcelable("address", this.address as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
        result.putSerializable("address", this.address as Serializable)
      } else {
        throw UnsupportedOperationException(Address::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("draggable", this.draggable)
      return result
    }
  }

  companion object {
    public fun actionNewAddressFragmentToValidateAddressFragment(
      StringArgCheckout: Boolean = true,
      address: Address,
      draggable: Boolean = true
    ): NavDirections = ActionNewAddressFragmentToValidateAddressFragment(StringArgCheckout, address,
        draggable)
  }
}
