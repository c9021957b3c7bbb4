/*
 * Provides the NavDirections that leads from sign-up to login; the private constructor leaves the
 * companion function as the only entry point.
 */
package com.braronia.app.user.signup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.braronia.app.R

class SignUpFragmentDirections private constructor() {
    companion object {
        fun actionSignUpFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_signUpFragment_to_loginFragment)
    }
}
