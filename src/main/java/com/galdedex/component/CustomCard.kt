/*
 * Draws a clipped, filled card with a header row (a circular badge icon, a title and an optional
 * trailing action) above content supplied by the caller, plus a preview of it. Colors come from
 * pairs passed to getDualThemeColor, and the caller can override the container color, padding,
 * shape and header gap.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829
import com.galdedex.other.theme.greenD2E6BB
import com.galdedex.other.theme.greenF2FDD4

@Composable
fun CustomCard(
    icon: Int,
    title: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(20.dp),
    containerColor: Color = getDualThemeColor(gray181C13, MaterialTheme.colorScheme.surfaceContainer),
    shape: Shape = RoundedCornerShape(20.dp),
    gap: Dp = 20.dp,
    actionButton: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The caller's modifier is applied first, so any padding it adds becomes an outer margin. Clip
    // comes before background so the fill follows the shape's corners. Padding comes after
    // background so the padded band is filled and the content is inset.
    Column(
        modifier = modifier
            .clip(shape)
            .background(containerColor)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The modifier order sets the badge size: the 8dp padding sits outside the 18dp glyph
            // size, so the circle is 18 + 2×8 = 34dp across. The white inner shadow at 14% alpha,
            // offset 4dp down, is drawn inside that circle.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(getDualThemeColor(green3A4829, greenD2E6BB))
                    .innerShadow(
                        shadow = Shadow(
                            radius = 4.dp,
                            color = Color.White.copy(alpha = 0.14f),
                            offset = DpOffset(0.dp, 4.dp)
                        ),
                        shape = CircleShape
                    )
                    .padding(8.dp)
                    .size(18.dp),
                tint = getDualThemeColor(greenF2FDD4, green2A6D08)
            )
            // Weight 1f gives the title all width left after the icon and action. This keeps the
            // action at the right edge and makes a long title wrap instead of pushing the action
            // out.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                lineHeight = 18.sp
            )
            // When actionButton is null nothing is emitted, and spacedBy adds no trailing space
            // after the title.
            actionButton?.invoke()
        }
        // The gap separates the header from the content; passing 0.dp joins them.
        Spacer(Modifier.height(gap))
        content()
    }
}

/**
 * The content lambda is empty, so the preview shows only the header, the padding and the gap below
 * it.
 */
@Composable
private fun CustomCardPreview() {
    AppPreview {
        CustomCard(
            icon = R.drawable.ic_edit_medal_ruler,
            title = "Solution A",
            actionButton = {
                Icon(
                    painter = painterResource(R.drawable.ic_copy),
                    modifier = Modifier.size(18.dp),
                    contentDescription = null,
                    tint = getDualThemeColor(greenF2FDD4, green2A6D08)
                )
            }
        ) {

        }
    }
}
