/*
 * Provides the two navigation actions out of the login screen, each as action-only NavDirections
 * with no arguments.
 */
package com.braronia.app.user.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_signUpFragment)

        fun actionLoginFragmentToResetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_resetFragment)
    }
}
