/*
 * Stored composable lambda that renders a single onboarding page with a sample image, fixed title
 * and subtitle, a no-op next action and a surface-variant background taken from the current theme.
 */
package com.galdedex.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.R

internal val onBoardingPageItemLambda: @Composable () -> Unit = {
    OnBoardingPageItem(
        image = R.drawable.onboarding_1,
        title = "Welcome to Peptide Calculator",
        subtitle = "Your ultimate tool for peptide analysis and calculations.",
        onNext = {},
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant),
    )
}
