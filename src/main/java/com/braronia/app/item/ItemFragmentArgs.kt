/*
 * Holds the single required item argument for `ItemFragment` and converts it to and from a
 * `Bundle` under the key "item". Storage depends on `FullItem`'s type: `Parcelable` is checked
 * first, then `Serializable`, and any other type throws `UnsupportedOperationException`.
 */
package com.braronia.app.item

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.braronia.core.data.serverData.FullItem
import java.io.Serializable

data class ItemFragmentArgs(
  val item: FullItem
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Tests the declared class, so a `FullItem` that is both `Parcelable` and `Serializable` is
    // stored as `Parcelable`.
    if (Parcelable::class.java.isAssignableFrom(FullItem::class.java)) {
      result.putParcelable("item", this.item as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FullItem::class.java)) {
      result.putSerializable("item", this.item as Serializable)
    } else {
      throw UnsupportedOperationException(FullItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ItemFragmentArgs {
      // Set before reading so a `Parcelable` value can be rebuilt with this app's classes.
      bundle.setClassLoader(ItemFragmentArgs::class.java.classLoader)
      val __item : FullItem?
      if (bundle.containsKey("item")) {
        if (Parcelable::class.java.isAssignableFrom(FullItem::class.java) ||
            Serializable::class.java.isAssignableFrom(FullItem::class.java)) {
          __item = bundle.get("item") as FullItem?
        } else {
          throw UnsupportedOperationException(FullItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__item  == null) {
          throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
      }
      return ItemFragmentArgs(__item)
    }
  }
}
