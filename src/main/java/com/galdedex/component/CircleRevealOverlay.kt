/*
 * Reveals composable content through a circle that grows from a given point, or from the centre
 * when none is given, until it covers the whole box. The outer Box writes its measured size into
 * state, and from that size the centre and the radius reaching the farthest corner are derived. A
 * LaunchedEffect keyed on that radius animates the Animatable from zero. The inner Box reads the
 * animated value on each draw and clips its content to the circle.
 */
package com.galdedex.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlin.math.hypot
import kotlin.math.max

@Composable
fun CircleRevealOverlay(
    center: Offset? = null,
    durationMillis: Int = 650,
    onAnimationEnd: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Stays Zero until the first onSizeChanged callback, so centre and radius are zero and nothing
    // is drawn before measurement.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val animRadius = remember { Animatable(0f) }

    val targetCenter =
        if (size == IntSize.Zero) Offset.Zero
        else center ?: Offset(size.width / 2f, size.height / 2f)

    // Largest distance from the centre to an edge → the final radius
    val maxRadius =
        if (size == IntSize.Zero) 0f else {
            // dx and dy are the distances to the farther edges, so hypot gives the distance to the
            // farthest corner; a 400x300 box with centre (100,150) gives dx=300, dy=150,
            // radius≈335.4.
            val dx = max(targetCenter.x, size.width - targetCenter.x)
            val dy = max(targetCenter.y, size.height - targetCenter.y)
            hypot(dx, dy)
        }

    // Animates from 0 to maxRadius once the size is known
    LaunchedEffect(maxRadius) {
        // Skips the unmeasured pass; the effect restarts once size changes maxRadius.
        if (maxRadius == 0f) return@LaunchedEffect
        // Each new maxRadius, such as after a resize, replays the reveal from zero.
        animRadius.snapTo(0f)
        animRadius.animateTo(
            targetValue = maxRadius,
            animationSpec = tween(
                durationMillis = durationMillis,
                easing = FastOutSlowInEasing
            )
        )
        // Runs only when animateTo completes; cancellation by a new key or leaving composition
        // skips it.
        onAnimationEnd()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { size = it }
    ) {
        // Container that draws only inside the circle (clipped to it)
        Box(
            modifier = Modifier
                .matchParentSize()
                .drawWithContent {
                    val r = animRadius.value
                    if (r <= 0f) return@drawWithContent // draw nothing
                    // At full radius the circle already covers every corner, so clipping is
                    // dropped.
                    if (r >= maxRadius) {
                        // full circle → draw everything unclipped
                        drawContent()
                        return@drawWithContent
                    }
                    val path = Path().apply {
                        addOval(
                            Rect(
                                left = targetCenter.x - r,
                                top = targetCenter.y - r,
                                right = targetCenter.x + r,
                                bottom = targetCenter.y + r
                            )
                        )
                    }
                    clipPath(path = path, clipOp = ClipOp.Intersect) {
                        this@drawWithContent.drawContent()
                    }
                }
        ) {
            content()
        }
    }
}
