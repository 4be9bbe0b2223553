/*
 * Exposes stored app settings as a thin pass-through to PreferencesDataStore: each suspend setter
 * writes one value, and each matching property returns that value as a Flow. No state is held
 * here, and every property read calls the datastore again.
 */
package com.galdedex.data.repository

import com.galdedex.data.local.datastore.PreferencesDataStore
import kotlinx.coroutines.flow.Flow

class ConfigRepository(
    private val datastore: PreferencesDataStore,
) {
  suspend fun setDarkMode(value: Int) = datastore.setDarkMode(value)

  val darkMode: Flow<Int>
    get() = datastore.darkMode()

  /**
   * The first-launch pair reads and writes the datastore's first-run value, so both names refer to
   * the same stored flag.
   */
  suspend fun setFirstLaunch(value: Boolean) = datastore.setFirstRun(value)

  val firstLaunch: Flow<Boolean>
    get() = datastore.firstRun()

  suspend fun setScheduleNotificationEnabled(value: Boolean) =
      datastore.setScheduleNotificationEnabled(value)

  val scheduleNotificationEnabled: Flow<Boolean>
    get() = datastore.isScheduleNotificationEnabled()

  suspend fun setInAppNotificationEnabled(value: Boolean) =
      datastore.setInAppNotificationEnabled(value)

  val inAppNotificationEnabled: Flow<Boolean>
    get() = datastore.isInAppNotificationEnabled()

  suspend fun setPremium(value: Boolean) = datastore.setPremium(value)

  val premium: Flow<Boolean>
    get() = datastore.isPremium()

  suspend fun setCalculateCount(value: Int) = datastore.setCalculationCount(value)

  val calculateCount: Flow<Int>
    get() = datastore.getCalculationCount()
}
