/*
 * Offers the single navigation action out of the reset screen, back to login, as an argument-free
 * NavDirections.
 */
package com.braronia.app.user.reset

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

public class ResetFragmentDirections private constructor() {
  public companion object {
    public fun actionResetFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_resetFragment_to_loginFragment)
  }
}
