/*
 * Draws a star rating as two rows stacked in a Box: outline stars below and filled stars above.
 * Both rows get the same modifier and arrangement, so each filled star lands on its outline star.
 * When onClick is given, each outline star is clickable and reports its 1-based position. The top
 * row fills whole stars up to the rating's integer part, then adds one filled star clipped by the
 * fractional part.
 */
package com.galdedex.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galdedex.R
import com.galdedex.other.CustomClipper
import com.galdedex.other.theme.PeptideCalculatorTheme
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sign

@Composable
fun RatingComponent(
    rating: Float,
    modifier: Modifier = Modifier,
    maxRating: Int = 5,
    starSize: Dp = 47.dp,
    onClick: ((rating: Int) -> Unit)? = null,
    arrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    unfillColor: Color = Color.White.copy(alpha = 0.2f)
) {
    // Fractional part of the rating, brought into [0, 1)
    val floatValue = remember(rating) {
        val floatValue = rating % 1
        if (floatValue != 0f) {
            // Kotlin's % keeps the dividend's sign, so -0.25 % 1 gives -0.25 and adding 1 turns it
            // into 0.75.
            if (sign(floatValue) != sign(1f)) {
                1 + floatValue
            } else {
                floatValue
            }
        } else {
            floatValue
        }
    }
    // The second Row is drawn after the first, so the filled stars sit on top of the outlines.
    Box{
        Row(
            modifier = modifier,
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.Top
        ) {
            for (i in 0 until maxRating) {
                if (onClick == null) {
                    Image(
                        painter = painterResource(id = R.drawable.star_outline),
                        contentDescription = "plain star",
                        modifier = Modifier.size(starSize)
                    )
                } else {
                    // Keyed on onClick and i, so the lambda is reused across recompositions until
                    // either changes; star index 0 reports 1.
                    val clickAction = remember(onClick, i) {
                        {
                            onClick(i + 1)
                        }
                    }
                    // A null indication shows no ripple or other press feedback.
                    Image(
                        painter = painterResource(id = R.drawable.star_outline),
                        contentDescription = "plain star",
                        modifier = Modifier
                            .size(starSize)
                            .clickable(
                                interactionSource = null,
                                indication = null,
                                onClick = clickAction
                            )
                    )
                }
            }
        }
        Row(
            modifier = modifier,
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.Top,
        ) {
            for (i in 0 until maxRating) {
                // For rating 3.5, floor gives 3, so indices 0, 1 and 2 are fully filled.
                if (i < floor(rating)) {
                    Image(
                        painter = painterResource(id = R.drawable.star_filled),
                        contentDescription = "filled star",
                        modifier = Modifier.size(starSize)
                    )
                } else {
                    // Every other slot still takes starSize, so the spacing matches the outline
                    // row.
                    Box(
                        modifier = Modifier.size(starSize)
                    ) {
                        // Only the slot right after the full stars, index 3 for 3.5, gets a star
                        // clipped using floatValue 0.5.
                        if (floatValue > 0 && i == floor(rating).roundToInt()) {
                            Image(
                                painter = painterResource(id = R.drawable.star_filled),
                                contentDescription = "half star",
                                modifier = Modifier
                                    .size(starSize)
                                    .clip(CustomClipper(percent = floatValue, baseSize = starSize.value))
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun RatingComponentPreview() {
    PeptideCalculatorTheme {
        // Shows three full stars and one partial star, with no click handling.
        RatingComponent(rating = 3.5f)
    }
}
