/*
 * Exposes app settings stored in a Preferences DataStore as typed getter and setter pairs. Each
 * getter maps the store's data flow to one value, falling back to a default when the key is
 * absent. Each setter writes one key inside a suspending edit transaction. Getters emit again
 * whenever the store changes, so collectors see setter writes. The key name strings in the
 * companion object are what gets persisted, so renaming one leaves older stored values
 * unreachable.
 */
package com.galdedex.data.local.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.galdedex.BuildConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferencesDataStore(private val datastore: DataStore<Preferences>) {
    fun firstRun(): Flow<Boolean> {
        // Defaults to true when the key was never written, so a fresh install reports a first run
        // until setFirstRun(false) is called.
        return datastore.data.map { preferences -> preferences[FIRST_RUN] ?: true }
    }

    suspend fun setFirstRun(isFirstRun: Boolean) {
        datastore.edit { preferences -> preferences[FIRST_RUN] = isFirstRun }
    }

    fun darkMode(): Flow<Int> {
        // Returns -1 when no mode has been stored, so callers must handle that apart from any mode
        // they write.
        return datastore.data.map { preferences -> preferences[DARK_MODE] ?: -1 }
    }

    suspend fun setDarkMode(mode: Int) {
        datastore.edit { preferences -> preferences[DARK_MODE] = mode }
    }

    fun isScheduleNotificationEnabled(): Flow<Boolean> {
        return datastore.data.map { preferences -> preferences[scheduleNotificationEnabled] ?: false }
    }

    suspend fun setScheduleNotificationEnabled(enabled: Boolean) {
        datastore.edit { preferences -> preferences[scheduleNotificationEnabled] = enabled }
    }

    fun isInAppNotificationEnabled(): Flow<Boolean> {
        return datastore.data.map { preferences -> preferences[inAppNotificationEnabled] ?: false }
    }

    suspend fun setInAppNotificationEnabled(enabled: Boolean) {
        datastore.edit { preferences -> preferences[inAppNotificationEnabled] = enabled }
    }

    fun peptideCollectionVersion(): Flow<Int> {
        return datastore.data.map { preferences -> preferences[peptideCollectionVersion] ?: 0 }
    }

    suspend fun setPeptideCollectionVersion(version: Int) {
        datastore.edit { preferences -> preferences[peptideCollectionVersion] = version }
    }

    fun isPremium(): Flow<Boolean> {
        return datastore.data.map { preferences ->
            val isPremium = preferences[premium] ?: false
            // In a build where IS_MONETIZED is false this is always true, whatever the stored
            // flag: stored false gives false || true = true.
            isPremium || !BuildConfig.IS_MONETIZED
        }
    }

    suspend fun setPremium(isPremium: Boolean) {
        datastore.edit { preferences -> preferences[premium] = isPremium }
    }

    /**
     * Overwrites the stored count rather than adding to it, so an increment needs a value read
     * from getCalculationCount first.
     */
    suspend fun setCalculationCount(value: Int) {
        datastore.edit { preferences -> preferences[calculationCount] = value }
    }

    fun getCalculationCount(): Flow<Int> {
        return datastore.data.map { preferences -> preferences[calculationCount] ?: 0 }
    }

    companion object {
        private val FIRST_RUN = booleanPreferencesKey("first_run")
        private val DARK_MODE = intPreferencesKey("dark_mode")
        private val scheduleNotificationEnabled = booleanPreferencesKey("schedule_notification_enabled")
        private val inAppNotificationEnabled = booleanPreferencesKey("in_app_notification_enabled")
        private val peptideCollectionVersion = intPreferencesKey("peptide_collection_version")
        private val premium = booleanPreferencesKey("premium")
        private val calculationCount = intPreferencesKey("calculation_count")
    }
}
