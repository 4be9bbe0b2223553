package com.galdedex.feature.settings

import androidx.compose.runtime.Composable
import com.galdedex.other.AppPreview

/**
 * Private, so only code in this file can call this preview.
 */
@Composable
private fun SettingsScreenPreview() {
    AppPreview { SettingsScreen() }
}
