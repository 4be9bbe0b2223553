package com.galdedex.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galdedex.R
import com.galdedex.other.theme.Green3C840E

internal object `ComposableSingletons$CustomTextFieldKt` {
  /**
   * Value stays empty and onValueChange ignores input, so typed text is never kept.
   */
  private val `lambda$-1804223986`: @Composable () -> Unit = {
    CustomTextField(value = "", onValueChange = {}, singleLine = true, readOnly = false,
        suffix = "mcg", label = "In days")
  }

  /**
   * Null contentDescription marks the icon as decorative for accessibility services; it is drawn
   * 18dp and tinted Green3C840E.
   */
  private val `lambda$1296977849`: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.cross), contentDescription = null, modifier =
        Modifier.size(18.dp), tint = Green3C840E)
  }

  internal fun `getLambda$-1804223986`(): @Composable () -> Unit = `lambda$-1804223986`

  internal fun `getLambda$1296977849`(): @Composable () -> Unit = `lambda$1296977849`
}
