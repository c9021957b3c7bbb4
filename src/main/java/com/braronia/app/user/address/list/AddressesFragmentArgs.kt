/*
 * Holds the single checkout flag handed to the addresses screen, writing it to a Bundle under one
 * string key and reading it back with a default of true.
 */
package com.braronia.app.user.address.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddressesFragmentArgs(
    val StringArgCheckout: Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): AddressesFragmentArgs {
            bundle.classLoader = AddressesFragmentArgs::class.java.classLoader
            val __argCheckout : Boolean
            if (bundle.containsKey("@string/arg_checkout")) {
                __argCheckout = bundle.getBoolean("@string/arg_checkout")
            } else {
                // A bundle without the key yields true, the same as the constructor default, so
                // both paths agree.
                __argCheckout = true
            }
            return AddressesFragmentArgs(__argCheckout)
        }
    }
}
