package com.galdedex.component

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$InjectionItemKt` {
  /**
   * Fixed sample arguments; onClick is a no-op, so taps do nothing.
   */
  private val `lambda$-498890866`: @Composable () -> Unit = {
    InjectionItem(date = "Name", dayNumber = 7, time = "Left Thigh", onClick = {},
        dosage = "Front and Side")
  }

  internal fun `getLambda$-498890866`(): @Composable () -> Unit = `lambda$-498890866`
}
