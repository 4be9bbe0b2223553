package com.galdedex.component

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$PeptideDeleteConfirmationKt` {
  /**
   * opened is true, while onClose and onConfirm are no-ops that change no state.
   */
  private val `lambda$-1108787666`: @Composable () -> Unit = {
    PeptideDeleteConfirmation(opened = true, id = 1, name = "Peptide", onClose = {}, onConfirm =
        {})
  }

  internal fun `getLambda$-1108787666`(): @Composable () -> Unit = `lambda$-1108787666`
}
