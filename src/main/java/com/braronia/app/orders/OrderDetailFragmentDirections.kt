/*
 * Builds the navigation action from order details to the web view screen, passing the URL in a
 * Bundle under the key "url". The private constructor and private action class make the companion
 * factory the only way to get it.
 */
package com.braronia.app.orders

import android.os.Bundle

import androidx.navigation.NavDirections

import com.braronia.app.R

class OrderDetailFragmentDirections private constructor() {
  private data class ActionOrderDetailFragmentToWebViewFragment(
    val url: String,
  ) : NavDirections {
    /**
     * The id has to match an action declared in the navigation graph, or navigate fails.
     */
    override fun getActionId(): Int = R.id.action_orderDetailFragment_to_webViewFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      return result
    }
  }

  companion object {
    fun actionOrderDetailFragmentToWebViewFragment(url: String): NavDirections =
        ActionOrderDetailFragmentToWebViewFragment(url)
  }
}
