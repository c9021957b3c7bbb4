/*
 * Builds the navigation action from the guest orders screen to the web view screen. It carries the
 * url in the arguments Bundle under the key "url", and the private constructor leaves the
 * companion factory as the only entry point.
 */
package com.braronia.app.orders

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braronia.app.R

class GuestOrdersFragmentDirections private constructor() {
  private data class ActionGuestOrdersFragmentToWebViewFragment(
    val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_guestOrdersFragment_to_webViewFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      return result
    }
  }

  companion object {
    fun actionGuestOrdersFragmentToWebViewFragment(url: String): NavDirections =
        ActionGuestOrdersFragmentToWebViewFragment(url)
  }
}
