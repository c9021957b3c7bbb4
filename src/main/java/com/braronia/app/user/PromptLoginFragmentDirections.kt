/*
 * Navigation directions for the login prompt, exposing its single argument-free action into the
 * login graph.
 */
package com.braronia.app.user

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

class PromptLoginFragmentDirections private constructor() {
  companion object {
    fun actionPromptLoginFragmentToLoginNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_promptLoginFragment_to_login_navigation)
  }
}
