package com.galdedex.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeps one shared composable lambda, so every caller of the getter reuses the same instance.
 */
internal object `ComposableSingletons$CustomTabRowKt` {
  /**
   * pageCount returns 3 to match the three TabRowModel entries passed as tabItems.
   */
  private val `lambda$1374647185`: @Composable () -> Unit = {
    CustomTabRow(pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { 3 }
    ), tabItems = listOf(TabRowModel(title = "Tab 1"), TabRowModel(title = "Tab 2"),
        TabRowModel(title = "Tab 3")), modifier = Modifier.padding(16.dp))
  }

  internal fun `getLambda$1374647185`(): @Composable () -> Unit = `lambda$1374647185`
}
