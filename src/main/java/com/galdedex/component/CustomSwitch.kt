/*
 * Draws a toggle switch as a rounded green track holding a white circular thumb. The boolean value
 * drives two animations: a float from -1 to 1 that becomes the thumb's horizontal bias, and the
 * track color. A tap reports the inverted value through onClick, so the caller must feed the new
 * value back in. Two previews show the on and off states in the app theme.
 */
package com.galdedex.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galdedex.other.theme.PeptideCalculatorTheme
import com.galdedex.other.theme.green2A6D08

@Composable
fun CustomSwitch(
    value: Boolean,
    onClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // -1 places the thumb at the start, 1 at the end
    val progress by animateFloatAsState(
        targetValue = if (value) 1f else -1f,
    )
    // remember keeps a single derived state across recompositions, and derivedStateOf rebuilds the
    // alignment each time the animated progress changes.
    val horizontal by remember {
        derivedStateOf { BiasAlignment.Horizontal(progress) }
    }

    // The off state uses the same green at 10% alpha, so the track fades instead of changing hue.
    val green2A6D08WithOpacity = green2A6D08.copy(alpha = 0.1f)
    val color by animateColorAsState(
        targetValue = if (value) green2A6D08 else green2A6D08WithOpacity
    )

    // The 65dp width minus 8dp of horizontal padding leaves 57dp, so the 26dp thumb travels 31dp
    // between bias -1 and 1.
    Column(
        modifier = modifier
            .width(65.dp)
            .clip(CircleShape)
            .background(color)
            .clickable(
                interactionSource = null,
                indication = null,
                onClick = { onClick(!value) }
            )
            .padding(horizontal = 4.dp, vertical = 3.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontal
    ) {
        // The 26dp thumb plus 6dp of vertical padding makes the track 32dp tall.
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}

@Preview
@Composable
private fun CustomSwitchPreview() {
    PeptideCalculatorTheme {
        CustomSwitch(
            modifier = Modifier.padding(16.dp),
            value = true,
            onClick = {}
        )
    }
}

@Preview
@Composable
private fun CustomSwitchOffPreview() {
    PeptideCalculatorTheme {
        CustomSwitch(
            modifier = Modifier.padding(16.dp),
            value = false,
            onClick = {}
        )
    }
}
