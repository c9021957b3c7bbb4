/*
 * Carries the placed order between navigation destinations in a Bundle under the key "order".
 * toBundle and fromBundle choose Parcelable or Serializable storage by checking at run time which
 * interface PostOrderResponse implements. They throw UnsupportedOperationException when it
 * implements neither. fromBundle also throws IllegalArgumentException when the key is absent or
 * its value is null.
 */
package com.braronia.app.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.braronia.core.data.serverData.PostOrderResponse
import java.io.Serializable

data class SuccessOrderFragmentArgs(
    val order: PostOrderResponse
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
            result.putParcelable("order", this.order as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
            result.putSerializable("order", this.order as Serializable)
        } else {
            throw UnsupportedOperationException(PostOrderResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SuccessOrderFragmentArgs {
            // Lets the bundle rebuild the order using this app's classes.
            bundle.classLoader = SuccessOrderFragmentArgs::class.java.classLoader
            val __order : PostOrderResponse?
            if (bundle.containsKey("order")) {
                if (Parcelable::class.java.isAssignableFrom(PostOrderResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
                    // bundle.get returns the stored object in either form, so one cast covers
                    // both.
                    __order = bundle.get("order") as PostOrderResponse?
                } else {
                    throw UnsupportedOperationException(PostOrderResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__order == null) {
                    throw IllegalArgumentException("Argument \"order\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"order\" is missing and does not have an android:defaultValue")
            }
            return SuccessOrderFragmentArgs(__order)
        }
    }
}
