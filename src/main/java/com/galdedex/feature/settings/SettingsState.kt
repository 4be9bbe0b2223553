/*
 * Settings screen values as one immutable data class, changed by copying; defaults leave all three
 * notification toggles off, follow the system night mode, keep restore Idle and show "-" for name.
 */
package com.galdedex.feature.settings

import androidx.appcompat.app.AppCompatDelegate
import com.adapty.models.AdaptyProfile
import com.google.firebase.auth.FirebaseUser
import com.galdedex.data.model.UiState

data class SettingsState(
    val allNotification: Boolean = false,
    val scheduleNotification: Boolean = false,
    val inAppNotification: Boolean = false,
    val darkMode: Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
    val restore: UiState<AdaptyProfile> = UiState.Idle,
    val isPremium: Boolean = false,
    val user: FirebaseUser? = null,
    val name: String = "-"
)
