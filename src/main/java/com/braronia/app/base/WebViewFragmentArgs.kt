/*
 * Rebuilds WebViewFragmentArgs from a Bundle: fromBundle needs a non-null String under key url and
 * throws IllegalArgumentException otherwise.
 */
package com.braronia.app.base

import android.os.Bundle

import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val url: String,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return WebViewFragmentArgs(__url)
    }
  }
}
