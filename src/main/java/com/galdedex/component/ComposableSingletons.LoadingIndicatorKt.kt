package com.galdedex.component

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$LoadingIndicatorKt` {
  /**
   * Passes no arguments, so only LoadingIndicator's defaults apply.
   */
  private val `lambda$376254758`: @Composable () -> Unit = {
    LoadingIndicator()
  }

  internal fun `getLambda$376254758`(): @Composable () -> Unit = `lambda$376254758`
}
