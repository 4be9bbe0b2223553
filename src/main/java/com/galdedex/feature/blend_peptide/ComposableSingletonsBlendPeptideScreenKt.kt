/*
 * Holds fixed composable lambdas for the blend peptide screen: 24dp spacers, horizontal dividers,
 * 16dp animated spacers, 18dp information icons and a lambda that shows BlendPeptideScreen. Each
 * value is built once when the object is first initialized and then reused, so no new lambda is
 * made when a caller recomposes. Most values take a LazyItemScope receiver, so they can only run
 * as lazy list item content. The others take no receiver and work as plain slot content.
 */
package com.galdedex.feature.blend_peptide

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.galdedex.R
import com.galdedex.component.CustomHorizontalDivider

internal object ComposableSingletonsBlendPeptideScreenKt {
  /**
   * The LazyItemScope receiver lets this lambda be passed straight to a lazy list item.
   */
  internal val spacer1: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  internal val divider1: @Composable LazyItemScope.() -> Unit = {
    CustomHorizontalDivider()
  }

  internal val spacer2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  /**
   * A null contentDescription makes accessibility services skip the icon, so any nearby text must
   * carry the meaning.
   */
  internal val infoIcon1: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.information_outline),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
  }

  internal val spacer3: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  internal val divider2: @Composable LazyItemScope.() -> Unit = {
    CustomHorizontalDivider()
  }

  internal val spacer4: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  internal val spacer5: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  internal val divider3: @Composable LazyItemScope.() -> Unit = {
    CustomHorizontalDivider()
  }

  internal val spacer6: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  internal val spacer7: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  /**
   * animateItem needs LazyItemScope and animates this spacer's appearance, disappearance and moves
   * when the surrounding list items change.
   */
  internal val animatedSpacer1: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp).animateItem())
  }

  internal val infoIcon2: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.information_outline),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
  }

  internal val animatedSpacer2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp).animateItem())
  }

  internal val infoIcon3: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.information_outline),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
  }

  /**
   * Calls BlendPeptideScreen with no arguments, so it relies entirely on that function's default
   * parameters.
   */
  internal val blendPeptideScreenLambda: @Composable () -> Unit = {
    BlendPeptideScreen()
  }
}
