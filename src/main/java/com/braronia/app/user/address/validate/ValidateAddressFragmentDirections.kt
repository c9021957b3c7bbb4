/*
 * Builds the navigation action from the validation screen to the new-address screen. The factory
 * wraps the checkout flag and an optional address in a private NavDirections. Its arguments bundle
 * stores them under the same keys that the validation screen's own arguments use.
 */
package com.braronia.app.user.address.validate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.braronia.app.R
import com.braronia.core.models.Address
import java.io.Serializable

class ValidateAddressFragmentDirections private constructor() {
    companion object {
        fun actionValidateAddressFragmentToNewAddressFragment(StringArgCheckout: Boolean = true,
                address: Address?): NavDirections {
            return ActionValidateAddressFragmentToNewAddressFragment(StringArgCheckout, address)
        }
    }

    private data class ActionValidateAddressFragmentToNewAddressFragment(
        val StringArgCheckout: Boolean = true,
        val address: Address?
    ) : NavDirections {
        /**
         * Names the navigation graph action that the NavController follows together with the
         * bundle from getArguments.
         */
        override fun getActionId(): Int {
            return R.id.action_validateAddressFragment_to_newAddressFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                // A null address is stored as a null value under "address", so the key is present
                // even when there is no address.
                result.putParcelable("address", this.address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("address", this.address as Serializable?)
            } else {
                throw UnsupportedOperationException(Address::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }
}
