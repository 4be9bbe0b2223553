/*
 * Stored composable lambda that renders ReviewScreen with an empty callback.
 */
package com.galdedex.feature.onboarding

import androidx.compose.runtime.Composable

internal val reviewScreenLambda: @Composable () -> Unit = {
    ReviewScreen({})
}
