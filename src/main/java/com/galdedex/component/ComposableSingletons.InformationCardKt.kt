package com.galdedex.component

import androidx.compose.runtime.Composable
import com.galdedex.R

internal object `ComposableSingletons$InformationCardKt` {
  /**
   * Sample card using the syringe drawable, with value passed as text.
   */
  private val `lambda$1412962830`: @Composable () -> Unit = {
    InformationCard(image = R.drawable.syringe, value = "24", name = "Syringe Size")
  }

  internal fun `getLambda$1412962830`(): @Composable () -> Unit = `lambda$1412962830`
}
