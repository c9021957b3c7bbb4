/*
 * Carries a single clover_form flag for navigation. toBundle writes it under the "clover_form"
 * key, and fromBundle reads it back. When the key is missing, fromBundle uses false, the same as
 * the constructor default.
 */
package com.braronia.app.checkout.cardInfo

import android.os.Bundle
import androidx.navigation.NavArgs

data class CardInfoFragmentArgs(
    val cloverForm: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("clover_form", this.cloverForm)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CardInfoFragmentArgs {
            bundle.classLoader = CardInfoFragmentArgs::class.java.classLoader
            val __cloverForm : Boolean
            if (bundle.containsKey("clover_form")) {
                __cloverForm = bundle.getBoolean("clover_form")
            } else {
                __cloverForm = false
            }
            return CardInfoFragmentArgs(__cloverForm)
        }
    }
}
