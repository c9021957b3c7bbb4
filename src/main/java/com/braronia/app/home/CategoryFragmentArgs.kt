/*
 * Converts the category navigation argument to and from a Bundle under the key "arg_category".
 * toBundle stores it as Parcelable if Category implements that, otherwise as Serializable, and
 * throws if it is neither. fromBundle throws IllegalArgumentException when the key is missing or
 * holds null.
 */
package com.braronia.app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.braronia.core.models.Category
import java.io.Serializable

data class CategoryFragmentArgs(
  val argCategory: Category
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a Category that implements both is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
      result.putParcelable("arg_category", this.argCategory as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
      result.putSerializable("arg_category", this.argCategory as Serializable)
    } else {
      throw UnsupportedOperationException(Category::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
      // Lets the bundle find the app's classes when it unmarshals the stored category.
      bundle.classLoader = CategoryFragmentArgs::class.java.classLoader
      val __argCategory : Category?
      if (bundle.containsKey("arg_category")) {
        if (Parcelable::class.java.isAssignableFrom(Category::class.java) ||
            Serializable::class.java.isAssignableFrom(Category::class.java)) {
          // bundle.get returns the value whether it was stored as Parcelable or as Serializable.
          __argCategory = bundle.get("arg_category") as Category?
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__argCategory == null) {
          throw IllegalArgumentException("Argument \"arg_category\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_category\" is missing and does not have an android:defaultValue")
      }
      return CategoryFragmentArgs(__argCategory)
    }
  }
}
