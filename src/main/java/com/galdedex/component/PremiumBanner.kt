/*
 * Draws a tappable card that promotes a premium upgrade and reports taps only through the caller's
 * onClick. It lays out a crown badge, a message and a right-pointing chevron in one row. Its
 * colours come from getDualThemeColor and the Material colour scheme.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.innerShadow
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray13160F
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.grayE7EDF8

/**
 * The caller decides what a tap does; the passed modifier is applied first, so callers can set
 * outer spacing or size before the banner's own styling.
 */
@Composable
fun PremiumBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters: clip comes before background so the fill has rounded corners, and
    // clickable follows clip so the ripple stays inside the shape. Padding comes last, so the
    // whole card, padding included, responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(getDualThemeColor(gray13160F, Color.White))
            .border(
                width = 1.dp,
                color = getDualThemeColor(gray2D312A, grayE7EDF8),
                shape = RoundedCornerShape(20.dp)
            )
            .clickable { onClick() }
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner shadow is a translucent white, offset 4dp downward inside the circle, layered
        // over the primary-colour fill.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary)
                .innerShadow(
                    shape = CircleShape,
                    shadow = Shadow(
                        radius = 4.dp,
                        color = Color.White.copy(alpha = 0.6f),
                        spread = 1.dp,
                        offset = DpOffset(x = 0.dp, y = 4.dp)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The crown is decorative, so it has no content description and screen readers rely on
            // the text.
            Icon(
                painter = painterResource(R.drawable.crown_outline),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        }
        // weight(1f) gives the text the width left after the fixed parts. On a 360dp-wide banner
        // that is 360 − 24 padding − 40 − 24 icons − 32 gaps = 240dp, and longer lines wrap.
        Text(
            text = "Upgrade to premium now and get all the features available to you!",
            fontSize = 14.sp,
            lineHeight = 21.sp,
            fontWeight = FontWeight.W500,
            modifier = Modifier.weight(1f)
        )
        // The up-chevron drawable is rotated 90 degrees clockwise so it points right.
        Icon(
            painter = painterResource(R.drawable.chevron_up),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .rotate(90f)
        )
    }
}

/**
 * The click handler is empty, so tapping in the preview does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun PremiumBannerPreview() = AppPreview {
    PremiumBanner(onClick = {})
}
