/*
 * Holds the navigation actions from the cart screen: one goes home with no arguments and the other
 * carries a PostOrderResponse to the success-order screen. The constructor is private, so callers
 * get directions only from the companion factories.
 */
package com.braronia.app.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R
import com.braronia.core.data.serverData.PostOrderResponse
import java.io.Serializable

class CartFragmentDirections private constructor() {
  private data class ActionCartFragmentToSuccessOrderFragment(
    val order: PostOrderResponse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_cartFragment_to_successOrderFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs at runtime; Parcelable wins if both interfaces are implemented. The
      // "order" key must match the argument name the destination reads.
      if (Parcelable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
        result.putParcelable("order", this.order as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
        result.putSerializable("order", this.order as Serializable)
      } else {
        // The failure happens when navigation asks for the arguments, not when the directions are
        // created.
        throw UnsupportedOperationException(PostOrderResponse::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionCartFragmentToNavHome(): NavDirections = ActionOnlyNavDirections(R.id.action_cartFragment_to_nav_home)

    fun actionCartFragmentToSuccessOrderFragment(order: PostOrderResponse): NavDirections =
        ActionCartFragmentToSuccessOrderFragment(order)
  }
}
