/*
 * Supplies the NavDirections objects that the profile screen hands to the navigation controller,
 * with one factory method for each outgoing action. Actions without an argument reuse
 * ActionOnlyNavDirections. The two actions that take an argument are private data classes that
 * pair an action id with a Bundle built on request. The private constructor makes the companion
 * methods the only way to get these objects.
 */
package com.braronia.app.user.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

class ProfileFragmentDirections private constructor() {
  private data class ActionNavProfileToCodeVerificationFragment2(
    val code: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_profile_to_codeVerificationFragment2

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("code", this.code)
      return result
    }
  }

  private data class ActionNavProfileToAddressNavigation(
    val StringArgCheckout: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_profile_to_address_navigation

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Boolean is stored under the literal key shown, so the receiving destination must read
      // exactly that key.
      result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
      return result
    }
  }

  companion object {
    fun actionProfileFragmentToEditProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_editProfileFragment)

    fun actionNavProfileToCodeVerificationFragment2(code: String): NavDirections =
        ActionNavProfileToCodeVerificationFragment2(code)

    fun actionNavProfileToChangePasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_profile_to_changePasswordFragment)

    fun actionNavProfileToAddressNavigation(StringArgCheckout: Boolean): NavDirections =
        ActionNavProfileToAddressNavigation(StringArgCheckout)
  }
}
