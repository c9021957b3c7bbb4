/*
 * Builds the navigation actions that leave the About Us screen, one to the cart and one to the
 * locations list. Each carries only its action id and no arguments, and the private constructor
 * leaves the companion functions as the only entry point.
 */
package com.braronia.app.contactus

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.braronia.app.R

class AboutUsFragmentDirections private constructor() {
  companion object {
    fun actionNavAboutUsToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_about_us_to_cartFragment)

    fun actionNavAboutUsToNavLocations(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_about_us_to_nav_locations)
  }
}
