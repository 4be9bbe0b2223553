package com.galdedex.feature.paywall

import androidx.compose.runtime.Composable

/**
 * A top-level val, so every caller reuses one lambda instance.
 */
internal val paywallScreenLambda: @Composable () -> Unit = @Composable {
    PaywallScreen()
}
