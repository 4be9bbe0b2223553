/*
 * Holds prebuilt composable lambdas for lazy list items: 24 dp spacers, 24 dp full-width strips
 * painted in the theme's surfaceContainer color, a bordered warning notice and an inset divider.
 * Each item lambda has a LazyItemScope receiver, so it can be passed wherever a lazy list expects
 * item content. Because they are vals in an object, each lambda is built once and the same
 * instance is reused on every recomposition.
 */
@file:Suppress("UnusedReceiverParameter", "ktlint:standard:property-naming")

package com.galdedex.feature.blend_peptide_result

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.component.CustomHorizontalDivider
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.greenBAC1B8
import com.galdedex.other.theme.orangeFF9000

// Shared composable lambdas for the items of BlendPeptideResultScreen.kt
object ComposableSingletonsBlendPeptideResultScreenKt {

    /**
     * Transparent 24 dp gap that draws nothing; spacer2 has the same body.
     */
    internal val spacer1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    internal val spacer2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    /**
     * Unlike the spacers, this gap paints the full width with surfaceContainer, matching the
     * warning row's background; surfaceGap2 through surfaceGap5 share this exact body.
     */
    internal val surfaceGap1: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(color = MaterialTheme.colorScheme.surfaceContainer))
    }

    internal val surfaceGap2: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(color = MaterialTheme.colorScheme.surfaceContainer))
    }

    /**
     * Modifier order matters: the background is applied before the 20 dp side padding, so it spans
     * the full width. Clip and border follow the padding, so the rounded outline sits inside that
     * inset, and the final 12 dp pads the content inside the border. On a 360 dp wide list the
     * content gets 360 − 40 − 24 = 296 dp, leaving 256 dp for the text after the 24 dp icon and 16
     * dp gap.
     */
    internal val warningRow: @Composable LazyItemScope.() -> Unit = {
        val modifier: Modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surfaceContainer)
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(20.dp))
            .border(
                width = 1.dp,
                color = getDualThemeColor(gray2D312A, grayE7EDF8),
                shape = RoundedCornerShape(20.dp),
            )
            .padding(12.dp)
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is null, so accessibility services skip the icon and the
            // text beside it carries the meaning.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.warning_outline),
                contentDescription = null,
                tint = orangeFF9000,
            )
            // Line height 21 sp is 1.5 times the 14 sp font, which spaces the wrapped lines of
            // this fixed message.
            Text(
                text = "These are the steps we follow to blend the peptide, can be different as per the volume",
                fontSize = 14.sp,
                color = getDualThemeColor(greenBAC1B8, MaterialTheme.colorScheme.onSurface),
                lineHeight = 21.sp,
            )
        }
    }

    internal val surfaceGap3: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(color = MaterialTheme.colorScheme.surfaceContainer))
    }

    internal val surfaceGap4: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(color = MaterialTheme.colorScheme.surfaceContainer))
    }

    /**
     * The 20 dp side inset matches the warning row's horizontal padding.
     */
    internal val divider: @Composable LazyItemScope.() -> Unit = {
        CustomHorizontalDivider(modifier = Modifier.padding(horizontal = 20.dp))
    }

    internal val surfaceGap5: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(color = MaterialTheme.colorScheme.surfaceContainer))
    }

    /**
     * Unlike the items above, this lambda has no receiver and renders BlendPeptideResultScreen
     * with no arguments.
     */
    internal val blendPeptideResultScreenLambda: @Composable () -> Unit = {
        BlendPeptideResultScreen()
    }
}
