/*
 * Builds the navigation directions out of the order type screen, one factory per action. Only the
 * action to the main activity carries an argument.
 */
package com.braronia.app.checkout.ordertype

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

class OrderTypeFragmentDirections private constructor() {
  /**
   * Kept private, so callers must go through the companion factory. Being a data class gives
   * equality by the action value.
   */
  private data class ActionOrderTypeFragmentToMainActivity2(
    val action: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderTypeFragment_to_mainActivity2

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Stored under the key "action". A null value is put into the bundle as null.
      result.putString("action", this.action)
      return result
    }
  }

  companion object {
    fun actionOrderTypeFragmentToInfosFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_orderTypeFragment_to_infosFragment)

    fun actionOrderTypeFragmentToPromptLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_orderTypeFragment_to_promptLoginFragment)

    fun actionOrderTypeFragmentToMainActivity2(action: String?): NavDirections =
        ActionOrderTypeFragmentToMainActivity2(action)
  }
}
