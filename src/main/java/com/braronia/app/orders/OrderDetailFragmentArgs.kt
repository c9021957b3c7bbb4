/*
 * Holds the single required navigation argument, the order uuid, and converts it to and from a
 * Bundle under the key "orderUuid".
 */
package com.braronia.app.orders

import android.os.Bundle

import androidx.navigation.NavArgs

data class OrderDetailFragmentArgs(
  val orderUuid: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("orderUuid", this.orderUuid)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
      // Uses this class's loader when reading the bundle.
      bundle.setClassLoader(OrderDetailFragmentArgs::class.java.classLoader)
      // A missing key or a null value both throw IllegalArgumentException, so a created instance
      // always has a non-null uuid.
      val __orderUuid : String?
      if (bundle.containsKey("orderUuid")) {
        __orderUuid = bundle.getString("orderUuid")
        if (__orderUuid == null) {
          throw IllegalArgumentException("Argument \"orderUuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderUuid\" is missing and does not have an android:defaultValue")
      }
      return OrderDetailFragmentArgs(__orderUuid)
    }
  }
}
