/*
 * Builds the navigation action that opens code verification from the edit-profile screen and
 * carries one code string. Callers can only get it through the companion factory.
 */
package com.braronia.app.user.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braronia.app.R

class EditProfileFragmentDirections private constructor() {
    companion object {
        fun actionEditProfileFragmentToCodeVerificationFragment2(code: String): NavDirections =
            ActionEditProfileFragmentToCodeVerificationFragment2(
                code
            )
    }

    private data class ActionEditProfileFragmentToCodeVerificationFragment2(val code: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_editProfileFragment_to_codeVerificationFragment2

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The destination reads its argument by this key, so renaming the key on only one side
            // loses the code.
            result.putString("code", this.code)
            return result
        }
    }
}
