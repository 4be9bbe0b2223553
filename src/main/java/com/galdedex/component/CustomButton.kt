/*
 * Lays out a pill-shaped button in the primary colour as a single clickable row: a leading icon,
 * the label, and an optional crown loaded from a bundled drawable. All three use one fixed dark
 * green tint whatever the theme. The whole pill, padding included, takes the click.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.other.theme.Green143702

/** A filled button with an icon before the text and, for a premium offer, a crown after it. */
@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Painter,
    onClick: () -> Unit,
    isCrownIconVisible: Boolean = false,
) {
    // Clipping comes before background and clickable, so both follow the pill shape. The 16 and 24
    // dp padding sits inside the clickable area, so those margins are tappable too. When the row
    // is wider than its content, spacedBy with CenterHorizontally keeps the group centred.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary)
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp, horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // None of the icons has a content description, so accessibility services read only the
        // label.
        Icon(painter = icon, contentDescription = null, tint = Green143702, modifier = Modifier.size(20.dp))
        Text(text = text, color = Green143702, fontSize = 16.sp, fontWeight = FontWeight.W700, lineHeight = 22.sp)
        // The crown comes after the text and gets the same 8 dp gap. When it is hidden, no
        // trailing gap is left.
        if (isCrownIconVisible) {
            Icon(painter = painterResource(R.drawable.crown_outline), contentDescription = null, tint = Green143702, modifier = Modifier.size(20.dp))
        }
    }
}
