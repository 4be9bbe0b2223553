/*
 * Stored composable lambda that renders IntroductionScreen with an empty callback.
 */
package com.galdedex.feature.onboarding

import androidx.compose.runtime.Composable

internal val introductionScreenLambda: @Composable () -> Unit = {
    IntroductionScreen({})
}
