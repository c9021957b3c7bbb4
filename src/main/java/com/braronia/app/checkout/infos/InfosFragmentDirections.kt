/*
 * Builds the NavDirections for the navigation actions that leave the infos screen, each pairing an
 * action id from R with a Bundle of arguments. Callers use the companion functions, which wrap
 * their arguments in private data classes whose getArguments builds a new Bundle under the key the
 * destination reads.
 */
package com.braronia.app.checkout.infos

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

/**
 * The private constructor means no instance is ever made; only the companion's functions are used.
 */
class InfosFragmentDirections private constructor() {
  companion object {
    fun actionInfosFragmentToCodeVerificationFragment(code: String): NavDirections =
        ActionInfosFragmentToCodeVerificationFragment(code)

    /**
     * This action carries no arguments, so ActionOnlyNavDirections supplies just the id.
     */
    fun actionInfosFragmentToLastStepFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_infosFragment_to_lastStepFragment)

    /**
     * cloverForm defaults to false, so callers may omit it.
     */
    fun actionInfosFragmentToCardInfoFragment(cloverForm: Boolean = false): NavDirections =
        ActionInfosFragmentToCardInfoFragment(cloverForm)

    fun actionInfosFragmentToIFrameFragment(url: String): NavDirections =
        ActionInfosFragmentToIFrameFragment(url)

    fun actionInfosFragmentToAddressNavigation(argCheckout: Boolean): NavDirections =
        ActionInfosFragmentToAddressNavigation(argCheckout)
  }

  /**
   * As a data class, two directions with the same code compare equal.
   */
  private data class ActionInfosFragmentToCodeVerificationFragment(
    val code: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_infosFragment_to_codeVerificationFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("code", this.code)
      return result
    }
  }

  private data class ActionInfosFragmentToCardInfoFragment(
    val cloverForm: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_infosFragment_to_cardInfoFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("clover_form", this.cloverForm)
      return result
    }
  }

  private data class ActionInfosFragmentToIFrameFragment(
    val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_infosFragment_to_iFrameFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      return result
    }
  }

  private data class ActionInfosFragmentToAddressNavigation(
    val StringArgCheckout: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_infosFragment_to_address_navigation

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key is the literal text "@string/arg_checkout" rather than a resolved resource string,
      // so the receiver must read this exact key.
      result.putBoolean("@string/arg_checkout", this.StringArgCheckout)
      return result
    }
  }
}
