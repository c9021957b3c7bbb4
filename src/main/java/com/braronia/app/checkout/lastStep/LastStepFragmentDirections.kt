/*
 * Builds navigation actions out of the last checkout step, either to a card-info screen with a
 * boolean flag or to an iframe screen with a URL. Callers use the companion factories, since the
 * constructor is private; each yields an action ID plus an argument Bundle.
 */
package com.braronia.app.checkout.lastStep

import android.os.Bundle

import androidx.navigation.NavDirections

import com.braronia.app.R

class LastStepFragmentDirections private constructor() {
  private data class ActionLastStepFragmentToCardInfoFragment(
    val cloverForm: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_lastStepFragment_to_cardInfoFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The flag is always written, false by default, under the key the destination reads.
      result.putBoolean("clover_form", this.cloverForm)
      return result
    }
  }

  private data class ActionLastStepFragmentToIFrameFragment(
    val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_lastStepFragment_to_iFrameFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The URL is non-null, so the "url" key is always present.
      result.putString("url", this.url)
      return result
    }
  }

  companion object {
    fun actionLastStepFragmentToCardInfoFragment(cloverForm: Boolean = false): NavDirections =
        ActionLastStepFragmentToCardInfoFragment(cloverForm)

    fun actionLastStepFragmentToIFrameFragment(url: String): NavDirections =
        ActionLastStepFragmentToIFrameFragment(url)
  }
}
