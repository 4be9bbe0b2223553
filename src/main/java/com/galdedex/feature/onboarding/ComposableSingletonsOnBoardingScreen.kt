package com.galdedex.feature.onboarding

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/**
 * Has no progress value, so it spins indefinitely at default size.
 */
internal val `lambda1130297926`: @Composable () -> Unit = {
    // Progress
    CircularProgressIndicator()
}

internal val `lambda-1965172702`: @Composable () -> Unit = {
    OnBoardingScreen()
}
