/*
 * Draws one clickable back arrow on a faint round backdrop. The caller supplies the action, so the
 * button never navigates by itself.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The round back arrow at the top left of a screen. */
@Composable
fun BackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // Clipping comes before background and clickable, so both the tint and the ripple stay inside
    // the circle. Padding comes after clickable, so the 8 dp ring is part of the touch target and
    // the button is 40 dp across (24 + 2 × 8). The caller's modifier is applied outside all of
    // this.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = tint,
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.2f))
            .clickable(onClick = onClick)
            .padding(8.dp)
            .size(24.dp),
    )
}
