package com.galdedex.feature.auth

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons for AuthScreen
 * Holds its composable lambdas once, so they are not rebuilt on recomposition
 */
internal object ComposableSingletons {
    /**
     * The held composable for the loading indicator
     */
    val progressIndicatorLambda: @Composable () -> Unit = {
        CircularProgressIndicator()
    }

    /**
     * The held composable for AuthScreen
     */
    val authScreenLambda: @Composable () -> Unit = {
        AuthScreen()
    }
}
