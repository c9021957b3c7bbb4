/*
 * Turns a Bundle into CodeVerificationFragmentArgs: fromBundle reads the required String under key
 * code and throws IllegalArgumentException when it is absent or null, so the result never holds
 * null.
 */
package com.braronia.app.checkout.code

import android.os.Bundle

import androidx.navigation.NavArgs

data class CodeVerificationFragmentArgs(
  val code: String,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CodeVerificationFragmentArgs {
      bundle.setClassLoader(CodeVerificationFragmentArgs::class.java.classLoader)
      val __code : String?
      if (bundle.containsKey("code")) {
        // The key may be present with a null value; that case is rejected just below.
        __code = bundle.getString("code")
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
      return CodeVerificationFragmentArgs(__code)
    }
  }
}
