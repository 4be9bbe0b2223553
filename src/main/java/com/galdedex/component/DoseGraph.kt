/*
 * Draws a dose card with a header showing the title and the dose as text, a syringe-like ruler on
 * a Canvas with a translucent bar filled up to the dose, and a footer with the raw tick count and
 * vial contents. A dose above maxScale is split into whole syringes plus a remainder. Only that
 * remainder is drawn on the ruler. Tick positions, bar width and labels are all derived from the
 * canvas width divided into maxScale equal gaps.
 */
package com.galdedex.component

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.formatDecimal
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.Gray181C13
import com.galdedex.other.theme.Green2A6D08
import kotlin.math.min

@Composable
fun DoseGraph(
	value: Float,
	totalVial: String,
	modifier: Modifier = Modifier,
	title: String = "Draw",
	shape: Shape = RoundedCornerShape(12.dp),
	containerColor: Color = getDualThemeColor(Gray181C13, Green2A6D08),
	contentColor: Color = Color.White,
	maxScale: Int,
	minScale: Int = 0,
	step: Int = 10,
	contentPadding: PaddingValues = PaddingValues(16.dp)
) {
	val context = LocalContext.current
	// The font is loaded once and kept across recompositions; if it comes back null, the labels
	// fall back to Typeface.DEFAULT.
	val satoshiMediumFont = remember { ResourcesCompat.getFont(context, R.font.satoshi_medium) }

	// Recomputed only when value or maxScale change. For example, value 250 with maxScale 100
	// gives full 2 and leftover 50, shown as "2 Full Syringe + 50 Units"; the plural "s" is added
	// only when leftover is above 1.
	val displayText = remember(value, maxScale) {
		if (value <= maxScale) {
			"${value.formatDecimal()} Unit"
		} else {
			val full = value.toInt() / maxScale
			val leftover = value % maxScale
			"$full Full Syringe + ${leftover.formatDecimal()} Unit${if (leftover > 1) "s" else ""}"
		}
	}

	// The ruler shows only the part of the dose that fits one syringe, so 250 with maxScale 100
	// draws 50, while exactly 100 still draws a full bar.
	val renderedValue = remember(value, maxScale) { if (value <= maxScale) value else value % maxScale }

	Column(
		modifier = modifier
			.clip(shape)
			.background(containerColor)
			.padding(contentPadding),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Row(
			Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			Text(
				text = title,
				fontSize = 16.sp,
				fontWeight = FontWeight.W900,
				lineHeight = 18.sp,
				color = contentColor
			)
			Text(
				text = displayText,
				fontSize = 18.sp,
				fontWeight = FontWeight.W700,
				lineHeight = 21.sp,
				color = contentColor.copy(alpha = .6f)
			)
		}
		Spacer(Modifier.height(18.dp))

		Canvas(
			modifier = Modifier
				.fillMaxWidth()
				.height(52.dp)
		) {
			val padding = 6.dp.toPx()
			val baselineY = size.height
			// The 6dp inset on both sides keeps the first and last ticks and their centred labels
			// off the canvas edges.
			val usableWidth = size.width - (padding * 2)
			val tickSpacing = usableWidth / maxScale
			val tickLength = 32.dp.toPx()
			val subtickLength = 14.dp.toPx()

			// With the preview values (3.2, minScale 0, maxScale 100), the bar ends 3.2 gaps past
			// the left inset.
			val progressX = (renderedValue - minScale) * tickSpacing + padding
			// The 20dp bar is flush with the canvas bottom, behind the lower part of the ticks,
			// and its width is clamped so it never passes the right inset.
			val top = size.height - 20.dp.toPx()
			drawRoundRect(
				color = Color.White.copy(alpha = 0.2f),
				topLeft = Offset(0f, top),
				size = Size(min(progressX, size.width - padding), 20.dp.toPx()),
				cornerRadius = CornerRadius(8f, 8f)
			)

			// The range includes maxScale, so maxScale + 1 ticks are drawn, covering both ends of
			// the scale.
			for (i in 0..maxScale) {
				val x = padding + i * tickSpacing
				val isMajorTick = i % step == 0

				val lineLength = if (isMajorTick) tickLength else subtickLength
				val lineWidth = if (isMajorTick) 1.5.dp.toPx() else 1.0.dp.toPx()
				val lineColor = if (isMajorTick) Color.White else Color.White.copy(alpha = 0.5f)

				// Ticks one past each major tick are left undrawn, such as 1, 11 and 21 when step
				// is 10.
				if (i % step != 1) {
					drawLine(
						color = lineColor,
						start = Offset(x, baselineY),
						end = Offset(x, baselineY - lineLength),
						strokeWidth = lineWidth,
						cap = StrokeCap.Round
					)
				}

				if (isMajorTick) {
					drawContext.canvas.nativeCanvas.apply {
						drawText(
							"$i",
							x,
							12.dp.toPx(),
							Paint().apply {
								color = android.graphics.Color.WHITE
								textSize = 12.sp.toPx()
								textAlign = Paint.Align.CENTER
								isAntiAlias = true
								typeface = Typeface.create(
									satoshiMediumFont ?: Typeface.DEFAULT,
									Typeface.BOLD
								)
							}
						)
					}
				}
			}
		}

		Spacer(Modifier.height(8.dp))
		Row(
			Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.Top
		) {
			// The footer shows the unwrapped value, not the remainder drawn on the ruler.
			Text("${value.formatDecimal()} Tick Marks", fontSize = 14.sp, fontStyle = FontStyle.Italic, lineHeight = 21.sp, color = contentColor)

			Text("Vial contains $totalVial doses", fontSize = 14.sp, fontStyle = FontStyle.Italic, lineHeight = 21.sp, color = contentColor)
		}
	}
}

/**
 * Preview with a dose well under one syringe, so the bar fills only a few gaps and the header
 * shows plain units.
 */
@Composable
private fun DoseGraphPreview() {
	AppPreview {
		DoseGraph(
			modifier = Modifier.padding(10.dp),
			value = 3.2f,
			totalVial = "2.2ml",
			maxScale = 100
		)
	}
}
