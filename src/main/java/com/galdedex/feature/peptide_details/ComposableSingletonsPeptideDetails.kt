/*
 * Holds one reusable composable lambda that renders PeptideDetails with a back click that does
 * nothing.
 */
package com.galdedex.feature.peptide_details

import androidx.compose.runtime.Composable

object ComposableSingletonsPeptideDetails {
    val peptideDetailsLambda: @Composable () -> Unit = {
        PeptideDetails(
            onBackClick = {}
        )
    }
}
