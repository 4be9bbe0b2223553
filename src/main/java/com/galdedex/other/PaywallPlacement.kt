/*
 * Holds compile-time string keys naming each place where a paywall can be shown.
 */
package com.galdedex.other

object PaywallPlacement {
    const val APP_OPEN_PAYWALL = "app_open_paywall"
    const val CALCULATE_BLEND_PAYWALL =  "calculate_blend_paywall"
    const val CALCULATE_PAYWALL =  "calculate_paywall"
    const val HOME_PAYWALL =  "home_paywall"
    const val ONBOARDING_PAYWALL =  "onboarding_paywall"
    const val SAVE_BUTTON_PAYWALL =  "save_button_paywall"

}
