/*
 * Holds two stored composable lambdas: one shows a circular progress indicator, the other renders
 * OnBoardingScreen with its defaults.
 */
package com.galdedex.feature.onboarding

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

internal val progressIndicatorLambda: @Composable () -> Unit = {
    // Progress
    CircularProgressIndicator()
}

internal val onBoardingScreenLambda: @Composable () -> Unit = {
    OnBoardingScreen()
}
