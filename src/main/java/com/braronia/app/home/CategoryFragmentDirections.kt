/*
 * Builds the navigation actions that leave the category screen. The item action carries a FullItem
 * under the key "item", and the cart action carries only its action id. The private constructor
 * means instances come only from the companion functions.
 */
package com.braronia.app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R
import com.braronia.core.data.serverData.FullItem
import java.io.Serializable

class CategoryFragmentDirections private constructor() {
  private data class ActionCategoryFragmentToItemFragment(
    val item: FullItem
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_categoryFragment_to_itemFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable takes precedence over Serializable, the same order CategoryFragmentArgs uses.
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
  }

  companion object {
    fun actionCategoryFragmentToItemFragment(item: FullItem): NavDirections =
        ActionCategoryFragmentToItemFragment(item)

    fun actionCategoryFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_categoryFragment_to_cartFragment)
  }
}
