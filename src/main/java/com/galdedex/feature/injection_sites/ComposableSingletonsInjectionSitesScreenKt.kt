/*
 * Holds fixed composable lambdas for the injection sites list: an 8dp spacer placed above the add
 * button, a 32dp spacer below it, and a preview body. As object fields, each lambda is created
 * once and reused instead of being rebuilt on every call.
 */
package com.galdedex.feature.injection_sites

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Suppress("SpellCheckingInspection")
internal object ComposableSingletonsInjectionSitesScreenKt {
  @JvmField
  val topSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
  }

  @JvmField
  val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(32.dp))
  }

  @JvmField
  val previewContent: @Composable () -> Unit = {
    val context = LocalContext.current
    val content: LazyListScope.() -> Unit = remember(context) { 
      { injectionSitesScreen(context, emptyList()) } 
    }
    LazyColumn(content = content)
  }
}
