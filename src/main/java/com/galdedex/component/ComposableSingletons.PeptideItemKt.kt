package com.galdedex.component

import androidx.compose.runtime.Composable
import com.galdedex.other.PeptideStatus

internal object `ComposableSingletons$PeptideItemKt` {
  /**
   * Sample item with IN_STOCK status; description repeats the title, and onClick does nothing.
   */
  private val `lambda$-691597426`: @Composable () -> Unit = {
    PeptideItem(
      title = "ACDEFGHIKLMNPQRSTVWY",
      status = PeptideStatus.IN_STOCK,
      description = "ACDEFGHIKLMNPQRSTVWY is a common peptide sequence used in research.",
      onClick = {}
    )
  }

  internal fun `getLambda$-691597426`(): @Composable () -> Unit = `lambda$-691597426`
}
