package com.galdedex.feature.onboarding

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** The spinner shown while the interstitial after the splash is on its way. */
@Composable
fun Loading() {
    CircularProgressIndicator()
}
