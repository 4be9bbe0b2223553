/*
 * Renders a borderless, tappable text link. Its optional trailing icon takes the same colour as
 * the text, and that colour defaults to the surrounding content colour, so a parent can restyle
 * both at once.
 */
package com.galdedex.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A text link, with an optional icon after the text in the same colour. */
@Composable
fun CustomTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    @DrawableRes icon: Int? = null,
    fontSize: TextUnit = 16.sp,
    lineHeight: TextUnit = 18.sp,
) {
    // Clipping to a circle before clickable keeps the ripple rounded. The 8 by 4 dp padding inside
    // the clickable area makes the touch target larger than the text.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = color, fontSize = fontSize, lineHeight = lineHeight, fontWeight = FontWeight.W700)
        // A null icon draws nothing and leaves no 6 dp gap. A non-null id is loaded as a drawable
        // resource and shown at 16 dp.
        icon?.let {
            Icon(painter = painterResource(it), contentDescription = null, tint = color, modifier = Modifier.size(16.dp))
        }
    }
}
