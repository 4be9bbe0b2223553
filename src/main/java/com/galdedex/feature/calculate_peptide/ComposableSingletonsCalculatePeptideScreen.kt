/*
 * Shows the calculation screen at page 0 with a no-op navigation callback for the IDE preview.
 */
package com.galdedex.feature.calculate_peptide

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun CalculatePeptideScreenPreview() {
    CalculatePeptideScreen(initialPage = 0, navigateHomeScreen = {})
}
