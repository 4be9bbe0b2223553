package com.galdedex.feature.splashscreen

import androidx.compose.runtime.Composable

/**
 * Holds the cached @Composable lambda that renders the splash screen.
 */
internal object ComposableSingletons {
    /**
     * Created once with the object, so every caller shares this same lambda instance.
     */
    internal val splashScreenLambda: @Composable () -> Unit = @Composable {
        SplashScreen()
    }
}
