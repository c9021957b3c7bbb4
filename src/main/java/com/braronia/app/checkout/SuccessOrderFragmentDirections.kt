/*
 * Builds the navigation action from the success sheet to the web view, putting the url in the
 * arguments Bundle under "url" alongside the action id.
 */
package com.braronia.app.checkout

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braronia.app.R

class SuccessOrderFragmentDirections private constructor() {
    companion object {
        fun actionSuccessOrderFragmentToWebViewFragment(url: String): NavDirections =
                ActionSuccessOrderFragmentToWebViewFragment(url)
    }

    /**
     * A data class, so two actions with the same url compare equal.
     */
    private data class ActionSuccessOrderFragmentToWebViewFragment(
        val url: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("url", this.url)
            return result
        }

        override fun getActionId(): Int = R.id.action_successOrderFragment_to_webViewFragment
    }
}
