/*
 * Draws a 1dp horizontal divider whose default color is picked by getDualThemeColor from two gray
 * tones.
 */
package com.galdedex.component

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.Gray2D312A
import com.galdedex.other.theme.GrayE7EDF8

/**
 * Pass color to override the default; thickness stays fixed at 1dp.
 */
@Composable
fun CustomHorizontalDivider(
    modifier: Modifier = Modifier,
    color: Color = getDualThemeColor(Gray2D312A, GrayE7EDF8)
) {
    HorizontalDivider(
        modifier = modifier,
        thickness = 1.dp,
        color = color
    )
}
