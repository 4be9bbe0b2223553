/*
 * Holds one prebuilt, argument-free composable lambda that renders BlendPeptideResultRoot, created
 * once and reused.
 */
@file:Suppress("UnusedReceiverParameter")

package com.galdedex.feature.blend_peptide_result

import androidx.compose.runtime.Composable

// Shared composable lambda for BlendPeptideResultRoot.kt
object ComposableSingletonsBlendPeptideResultRootKt {

    internal val blendPeptideResultRootLambda: @Composable () -> Unit = {
        BlendPeptideResultRoot()
    }
}
