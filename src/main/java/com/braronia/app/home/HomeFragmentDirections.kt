/*
 * Builds the navigation directions for leaving the home screen, each pairing an action id with an
 * argument Bundle. The three actions that carry data use private data classes that pack their
 * single argument into a Bundle when getArguments is called. The other actions use
 * ActionOnlyNavDirections, which carry no arguments. Callers only use the companion factory
 * functions, because the outer class has a private constructor and the data classes are private.
 */
package com.braronia.app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.models.Category
import java.io.Serializable

class HomeFragmentDirections private constructor() {
  /**
   * Being a data class, two instances wrapping equal Category values are equal and hash alike.
   */
  private data class ActionNavHomeToCategoryFragment(
    val argCategory: Category
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_home_to_categoryFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs on each call. Parcelable is tested first, so a type that implements
      // both interfaces is stored with putParcelable. The cast on the next line cannot fail
      // because the check just passed.
      if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
        // The key "arg_category" must match the argument name the destination reads, or the
        // destination will not find the value.
        result.putParcelable("arg_category", this.argCategory as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
        result.putSerializable("arg_category", this.argCategory as Serializable)
      } else {
        // This is reached only when Category implements neither interface. The failure happens
        // when the Bundle is built, not when the direction is created.
        throw UnsupportedOperationException(Category::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionNavHomeToItemFragment(
    val item: FullItem
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_home_to_itemFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(FullItem::class.java)) {
        // The key "item" must match the destination's argument name. The same Parcelable-first
        // order as the category action applies.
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

  private data class ActionNavHomeToSuccessOrderFragment(
    val order: PostOrderResponse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_home_to_successOrderFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
        // The key "order" must match what the success screen reads. A PostOrderResponse that
        // implements neither interface throws below.
        result.putParcelable("order", this.order as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PostOrderResponse::class.java)) {
        result.putSerializable("order", this.order as Serializable)
      } else {
        throw UnsupportedOperationException(PostOrderResponse::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * Only this factory and the item and success-order factories take an argument. Each returns a
     * fresh data-class instance holding it.
     */
    public fun actionNavHomeToCategoryFragment(argCategory: Category): NavDirections =
        ActionNavHomeToCategoryFragment(argCategory)

    /**
     * An action-only direction carries an empty argument set, so the target must not require
     * arguments.
     */
    public fun actionNavHomeToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_cartFragment)

    public fun actionNavHomeToNavOrders(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_nav_orders)

    public fun actionNavHomeToItemFragment(item: FullItem): NavDirections =
        ActionNavHomeToItemFragment(item)

    public fun actionNavHomeToSuccessOrderFragment(order: PostOrderResponse): NavDirections =
        ActionNavHomeToSuccessOrderFragment(order)

    public fun actionNavHomeToProfileNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_profile_navigation)

    public fun actionNavHomeToLoginNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_login_navigation)

    public fun actionNavHomeToGuestOrdersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_guestOrdersFragment)

    public fun actionNavHomeToNavAboutUs(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_nav_about_us)

    public fun actionNavHomeToLocationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_locationsFragment)

    public fun actionNavHomeToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_searchFragment)

    public fun actionNavHomeToContactUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_contactUsFragment)
  }
}
