/*
 * Holds Compose content lambdas as properties of one object, so each is built once and reused.
 * Three of them draw the same 18 dp information-outline icon. The fourth renders
 * PeptideCalculation as an empty form with both mass units preset, micrograms first and milligrams
 * second.
 */
package com.galdedex.feature.peptide_calculation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galdedex.R
import com.galdedex.data.model.MassUnit

internal object ComposableSingletonsPeptideCalculationKt {
  /**
   * With a null content description, accessibility services treat the icon as decorative. The
   * three icon lambdas are identical and differ only in which caller references them.
   */
  internal val infoIcon1: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.information_outline),
      contentDescription = null,
      modifier = Modifier.size(18.dp)
    )
  }

  internal val infoIcon2: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.information_outline),
      contentDescription = null,
      modifier = Modifier.size(18.dp)
    )
  }

  internal val infoIcon3: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.information_outline),
      contentDescription = null,
      modifier = Modifier.size(18.dp)
    )
  }

  // Empty form: blank fields, no syringe selected and no-op callbacks
  internal val peptideCalculationLambda: @Composable () -> Unit = {
    PeptideCalculation(
      "",
      {},
      null,
      {},
      "",
      {},
      "",
      {},
      "",
      {},
      "",
      {},
      "",
      {},
      MassUnit.MCG,
      {},
      "",
      {},
      MassUnit.MG,
      {},
      {},
      Modifier.fillMaxWidth()
    )
  }
}
