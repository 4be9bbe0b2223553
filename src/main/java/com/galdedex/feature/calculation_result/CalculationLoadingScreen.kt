/*
 * Shows a full-screen waiting state while a calculation runs: a white back button in the top-left
 * corner, a headline and subtitle, and a pulse animation in the screen centre. One infinite
 * transition drives both the fading alpha and the growing scale of a white ring from a single
 * shared spec, so the two always move in step. Inside the pulse, a green disc and an
 * AnimatedCalculator are drawn on top of the ring.
 */
package com.galdedex.feature.calculation_result

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.galdedex.component.AnimatedCalculator
import com.galdedex.component.BackButton
import com.galdedex.other.AppPreview
import com.galdedex.other.theme.Green8EE42D

@Composable
fun CalculationLoadingScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {

    val infiniteTransition = rememberInfiniteTransition()
    // Each cycle lasts 2000 ms: the start values hold for 500 ms, then animate for 1500 ms, then
    // restart from the beginning.
    val animationSpec = infiniteRepeatable<Float>(tween(1500, delayMillis = 500))

    // The ring fades from 0.3 to 0 while it grows from 1x to 1.5x, so it is fully transparent at
    // its largest size and the jump back to the start is not visible.
    val alpha: Float by infiniteTransition.animateFloat(
        initialValue = 0.3f, targetValue = 0f,
        animationSpec = animationSpec
    )
    val scale: Float by infiniteTransition.animateFloat(
        initialValue = 1f, targetValue = 1.5f,
        animationSpec = animationSpec
    )

    // The caller's modifier is applied after the full-size background, so the background always
    // covers the whole screen.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .then(modifier)

    ) {

        val (image, text, backButton) = createRefs()

        BackButton(
            onClick = onBack,
            modifier = Modifier.constrainAs(backButton) {
                top.linkTo(parent.top, margin = 26.dp)
                start.linkTo(parent.start, margin = 20.dp)
            },
            tint = Color.White,
        )
        Column(
            modifier = Modifier
                .constrainAs(text) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The text is linked between the parent top and the top of the pulse, so it is
                    // centred in the space above the animation.
                    bottom.linkTo(image.top)
                    top.linkTo(parent.top)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Wait for a moment",
                color = Color.White,
                fontSize = 28.sp, fontWeight = FontWeight.W700, lineHeight = 33.sp,
            )
            Text(
                "Calculating your peptide form.",
                color = Color.White.copy(alpha = .6f),
                fontSize = 14.sp, lineHeight = 21.sp,
            )
        }


        // The pulse box is linked to all four parent edges, which centres it on the screen.
        Box(
            modifier = Modifier.constrainAs(image) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            contentAlignment = Alignment.Center,
        ) {
            // matchParentSize makes the Canvas take the box size set by its other children instead
            // of adding to it.
            Canvas(modifier = Modifier.matchParentSize()) {
                // Given a 200 px-wide box, the radius grows from 100 px to 150 px, so the ring
                // spreads past the box edges.
                drawCircle(
                    color = Color.White.copy(alpha = alpha),
                    radius = size.width / 2 * scale
                )
            }
            // aspectRatio(1f) makes the height equal the width, so the clipped green disc is a
            // true circle.
            Box(
                modifier = Modifier
                    .fillMaxWidth(.38f)
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .background(Green8EE42D)
                    .aspectRatio(1f)
            )
            // The calculator is drawn last, on top of the disc, and its background uses the same
            // green as the disc.
            AnimatedCalculator(
                modifier = Modifier.fillMaxWidth(.2f),
                backgroundColor = Green8EE42D,
                gap = 8.dp
            )
        }
    }


}


/**
 * Renders the screen inside AppPreview, with a back action that does nothing.
 */
@Preview
@Composable
private fun CalculationLoadingPreview() {
    AppPreview {
        CalculationLoadingScreen(onBack = {})
    }
}
