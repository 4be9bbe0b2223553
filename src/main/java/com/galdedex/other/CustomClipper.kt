/*
 * Clips a shape to a left-aligned rectangle whose width scales with a fraction, covering the full
 * height; createOutline recomputes the width from density on each call.
 */
package com.galdedex.other

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CustomClipper(private val percent: Float, private val baseSize: Float) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // Width is in pixels: percent 0.5 with baseSize 300 at density 2 gives endX 300, so x from
        // 0 to 300 stays visible.
        val endX = percent * baseSize * density.density
        val rect = Rect(
            offset = Offset(0f, 0f),
            size = Size(width = endX, height = size.height)
        )
        return Outline.Rectangle(rect)
    }
}
