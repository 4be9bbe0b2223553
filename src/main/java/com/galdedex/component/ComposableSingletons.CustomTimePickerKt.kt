package com.galdedex.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.time.LocalTime

internal object `ComposableSingletons$CustomTimePickerKt` {
  /**
   * LocalTime.now() is read each time this lambda runs, and onTimeChange ignores changes.
   */
  private val `lambda$-450937548`: @Composable () -> Unit = {
    val current = LocalTime.now()
    CustomTimePicker(
      time = current,
      onTimeChange = {}
    )
  }

  /**
   * RowScope receiver means this text can only be placed inside a Row-based slot.
   */
  private val `lambda$1521619900`: @Composable RowScope.() -> Unit = {
    Text(text = "Select")
  }

  internal fun `getLambda$-450937548`(): @Composable () -> Unit = `lambda$-450937548`

  internal fun `getLambda$1521619900`(): @Composable RowScope.() -> Unit = `lambda$1521619900`
}
