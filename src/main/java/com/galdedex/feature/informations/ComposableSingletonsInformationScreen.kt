/*
 * Holds a reusable composable lambda that shows InformationScreen with no arguments.
 */
package com.galdedex.feature.informations

import androidx.compose.runtime.Composable

internal val informationScreenLambda: @Composable () -> Unit =
    @Composable {
        InformationScreen()
    }
