package com.galdedex.component

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$DoseGraphKt` {
  /**
   * Fixed sample values; totalVolume goes in as text, not a number.
   */
  private val `lambda$-728528338`: @Composable () -> Unit = {
    DoseGraph(progress = 160F, totalVolume = "3.0", maxValue = 100)
  }

  internal fun `getLambda$-728528338`(): @Composable () -> Unit = `lambda$-728528338`
}
