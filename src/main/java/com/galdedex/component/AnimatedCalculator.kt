/*
 * Draws a square green tile split into a two-by-two grid of rounded cells, three of which hold
 * plus, times and equals icons, and spins those icons in a loop. Each icon reads the value of its
 * own Animatable in a rotate modifier, so it redraws at the new angle as that value moves. One
 * coroutine keyed on toggle spins the plus, then the times, then the equals sign, pauses, and then
 * flips toggle to start the next cycle.
 */
package com.galdedex.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.theme.Green2A6D08
import kotlinx.coroutines.delay

@Composable
fun AnimatedCalculator(
    modifier: Modifier = Modifier,
    gap: Dp = 4.dp,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    radius: Dp = 16.dp,
) {
    // Only the change of this value matters, as the effect key; no drawing code reads it.
    var toggle by remember { mutableStateOf(false) }

    // Remembered so the angles survive recomposition; each starts at 0 degrees.
    val plusRotation = remember { Animatable(0f) }
    val timesRotation = remember { Animatable(0f) }
    val equalsRotation = remember { Animatable(0f) }

    // Flipping the key at the end restarts this effect, so the sequence loops.
    LaunchedEffect(toggle) {
        // animateTo suspends until the half-turn ends, so the three spins run one after another
        // rather than together, each taking 800 ms.
        plusRotation.animateTo(180f, tween(800))
        // snapTo jumps back to 0 without animating, so every pass starts from the same angle.
        plusRotation.snapTo(0f)

        timesRotation.animateTo(180f, tween(800))
        timesRotation.snapTo(0f)

        equalsRotation.animateTo(180f, tween(800))
        equalsRotation.snapTo(0f)

        // One full cycle lasts 3 × 800 + 500 = 2900 ms.
        delay(500)

        // A new key cancels this coroutine and launches a fresh one; since this is the last step,
        // nothing is cut short.
        toggle = !toggle
    }

    // Clip comes before background so the green fills only the rounded square. Padding comes after
    // it, leaving a green border as wide as gap around the cells.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(radius))
            .background(Green2A6D08)
            .aspectRatio(1f)
            .padding(gap),
        verticalArrangement = Arrangement.spacedBy(gap)
    ) {
        // Both rows take weight 1f, so each gets half the height; the cells inside split the width
        // the same way.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topStart = radius - gap / 4))
                    .background(color = backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.plus),
                    contentDescription = null,
                    modifier = Modifier
                        .size(38.dp)
                        .rotate(plusRotation.value),
                    tint = Green2A6D08
                )
            }

            // The top-right cell stays empty and shows only the background colour.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topEnd = radius - gap / 4))
                    .background(color = backgroundColor)
            )
        }

        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(bottomStart = radius - gap / 4))
                    .background(color = backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.plus),
                    contentDescription = null,
                    modifier = Modifier
                        .size(38.dp)
                        .rotate(45f)
                        .rotate(timesRotation.value),
                    tint = Green2A6D08
                )
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(bottomEnd = radius - gap / 4))
                    .background(color = backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                // The equals icon is drawn at 24 dp, smaller than the 38 dp of the other two
                // icons.
                Icon(
                    painter = painterResource(R.drawable.equals),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(equalsRotation.value),
                    tint = Green2A6D08
                )
            }
        }
    }
}


/**
 * Renders the calculator with every parameter at its default.
 */
@Composable
private fun AnimatedCalculatorPreview() = AppPreview {
    AnimatedCalculator()
}
