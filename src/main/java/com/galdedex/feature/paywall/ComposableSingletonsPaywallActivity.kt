/*
 * Keeps one shared composable lambda that draws an indeterminate Material 3 circular progress
 * spinner.
 */
package com.galdedex.feature.paywall

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

internal val progressIndicatorLambda: @Composable () -> Unit = @Composable {
    CircularProgressIndicator()
}
