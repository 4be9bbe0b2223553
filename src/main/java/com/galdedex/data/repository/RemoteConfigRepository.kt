/*
 * Reads feature switches and limits from Firebase Remote Config, looking each key up again on
 * every property access, so values follow whichever config is active at that moment; a key with no
 * value reads as false or 0.
 */
package com.galdedex.data.repository

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

class RemoteConfigRepository {
  val adsAfterSplashScreen: Boolean
    get() = Firebase.remoteConfig.getBoolean("ads_after_splashscreen")

  val adsAfterPaywall: Boolean
    get() = Firebase.remoteConfig.getBoolean("ads_after_paywall")

  val lockCalculationAmount: Long
    get() = Firebase.remoteConfig.getLong("lock_calculation")

  val allowedTotalSaved: Long
    get() = Firebase.remoteConfig.getLong("saved_amount")

  val minimumAppVersion: Long
    get() = Firebase.remoteConfig.getLong("minimum_app_version")

  val showPaywallOnAppOpen: Boolean
    get() = Firebase.remoteConfig.getBoolean("show_paywall_on_app_open")
}
