/*
 * Holds the typed arguments for the address validation screen and converts them to and from a
 * Bundle. They are a checkout flag and a draggable flag, both defaulting to true, plus a required
 * address. toBundle writes the address as Parcelable or Serializable, depending on which interface
 * Address implements. fromBundle reads the values back under the same keys.
 */
package com.braronia.app.user.address.validate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.braronia.core.models.Address
import java.io.Serializable

data class ValidateAddressFragmentArgs(
    val StringArgCheckout: Boolean = true,
        val address: Address,
        val draggable: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
        // The check runs on the Address class, not the instance, so every call takes the same
        // branch; if neither interface applies, no bundle can be built.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ValidateAddressFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's Address class when it
            // is read below.
            bundle.classLoader = ValidateAddressFragmentArgs::class.java.classLoader
            val __StringArgCheckout : Boolean
            if (bundle.containsKey("@string/arg_checkout")) {
                __StringArgCheckout = bundle.getBoolean("@string/arg_checkout")
            } else {
                // Missing flags take their declared defaults: a bundle that holds only "address"
                // yields StringArgCheckout = true and draggable = true.
                __StringArgCheckout = true
            }
            if (!bundle.containsKey("address")) {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(Address::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Address::class.java)) {
                throw UnsupportedOperationException(Address::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present with a null value passes the containsKey check above, so it is
            // rejected here instead.
            val __address = bundle.get("address") as Address?
            if (__address == null) {
                throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.")
            }
            val __draggable : Boolean
            if (bundle.containsKey("draggable")) {
                __draggable = bundle.getBoolean("draggable")
            } else {
                __draggable = true
            }
            return ValidateAddressFragmentArgs(
                StringArgCheckout = __StringArgCheckout,
                        address = __address,
                        draggable = __draggable
            )
        }
    }
}
