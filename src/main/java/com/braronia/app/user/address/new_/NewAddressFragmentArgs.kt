/*
 * Carries this destination's navigation arguments, a checkout flag defaulting to true and a
 * nullable Address, to and from a Bundle. The Address is stored as Parcelable or Serializable
 * depending on which interface its class implements at runtime.
 */
package com.braronia.app.user.address.new_

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.braronia.core.models.Address
import java.io.Serializable

data class NewAddressFragmentArgs(
  val stringArgCheckout: Boolean = true,
  val address: Address?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The flag is stored under this literal key, so fromBundle must read the same string.
    result.putBoolean("@string/arg_checkout", this.stringArgCheckout)
    // Parcelable is checked first, so a class that implements both is written as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      result.putParcelable("address", this.address as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result.putSerializable("address", this.address as Serializable?)
    } else {
      throw UnsupportedOperationException(Address::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewAddressFragmentArgs {
      // Lets the Bundle find this app's Address class when it unmarshals a parcelled value.
      bundle.setClassLoader(NewAddressFragmentArgs::class.java.classLoader)
      val __stringArgCheckout : Boolean
      // A missing key gives the default true, which matches the constructor default.
      if (bundle.containsKey("@string/arg_checkout")) {
        __stringArgCheckout = bundle.getBoolean("@string/arg_checkout")
      } else {
        __stringArgCheckout = true
      }
      val __address : Address?
      if (bundle.containsKey("address")) {
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
            Serializable::class.java.isAssignableFrom(Address::class.java)) {
          // The key must be present, but its value may be null, which yields a null address.
          __address = bundle.get("address") as Address?
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The address has no default, so building these args from a Bundle without the key fails.
        throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
      }
      return NewAddressFragmentArgs(__stringArgCheckout, __address)
    }
  }
}
