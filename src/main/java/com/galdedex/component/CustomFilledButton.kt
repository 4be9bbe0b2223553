/*
 * Draws a pill-shaped, clickable button that centers a text label between optional leading and
 * trailing icons. All of it is a single Compose function. The caller's modifier is extended with
 * clipping, a fill and an optional inner shadow, and that chain is shared by the row that lays out
 * the content. The text and both icons are tinted with one contentColor, so they always match. The
 * preview wraps the button in the app theme because the default container color is read from
 * MaterialTheme.
 */
package com.galdedex.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.other.theme.Green143702
import com.galdedex.other.theme.PeptideCalculatorTheme

@Composable
fun CustomFilledButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(vertical = 20.dp, horizontal = 24.dp),
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = Green143702,
    shape: Shape = CircleShape,
    textStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        lineHeight = 22.sp
    ),
    showShadow: Boolean = false,
    shadowProperty: Shadow = Shadow(
        radius = 4.dp,
        color = Color.White.copy(alpha = 0.5f),
        offset = DpOffset(0.dp, 4.dp)
    ),
    @DrawableRes trailingIcon: Int? = null,
    @DrawableRes leadingIcon: Int? = null,
) {
    // The caller's modifier comes first, so any size or outer padding it sets sits outside the
    // clipped shape. The clip comes before the background so the fill follows the shape instead of
    // its bounding box. The inner shadow comes after the fill so it is drawn on top of it. When
    // showShadow is false, an empty Modifier is appended, which leaves the chain unchanged.
    val contentModifier = modifier
        .clip(shape = shape)
        .background(containerColor)
        .then(
            if (showShadow) Modifier.innerShadow(
                shape = shape,
                shadow = shadowProperty
            ) else Modifier
        )

    // clickable is placed before padding, so taps land anywhere inside the shape, including the
    // padded margin. The earlier clip also keeps the press ripple inside the shape.
    Row(
        modifier = contentModifier
            .clickable {
                onClick()
            }
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and its 6dp spacer appear only when a resource id is passed, so a label without
        // icons has no stray gap. Icons get a null contentDescription and are treated as
        // decorative.
        leadingIcon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = contentColor
            )
            Spacer(Modifier.width(6.dp))
        }

        Text(
            text = text,
            color = contentColor,
            style = textStyle
        )

        // Here the spacer comes before the icon, which keeps the same 6dp gap on the text side as
        // the leading icon.
        trailingIcon?.let {
            Spacer(Modifier.width(6.dp))
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = contentColor
            )
        }
    }
}

/**
 * The theme wrapper is needed so the default containerColor resolves from
 * MaterialTheme.colorScheme.
 */
@Preview
@Composable
private fun CustomFilledButtonPreview() {
    PeptideCalculatorTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CustomFilledButton(
                text = "Search Dose",
                onClick = {},
                trailingIcon = R.drawable.ic_chevron_right
            )
        }
    }

}
