/*
 * Holds two composable lambdas as single shared instances: one draws a small italic "Optional*"
 * label, and the other shows CreateInjectionSitesScreen with its default arguments.
 */
package com.galdedex.feature.injection_sites_create

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsCreateInjectionSitesKt {
  internal val optionalLabel: @Composable () -> Unit = {
    Text(
      text = "Optional*",
      fontSize = 14.sp,
      fontStyle = FontStyle.Italic,
      fontWeight = FontWeight.W500,
      lineHeight = 16.sp
    )
  }

  internal val createInjectionSitesScreenLambda: @Composable () -> Unit = {
    CreateInjectionSitesScreen()
  }
}
