/*
 * Compose helpers for the screens. They pick a colour by the LocalDarkTheme flag that
 * PeptideCalculatorTheme provides, draw a border outside a shape, and turn an Android Spanned into
 * an AnnotatedString. The @JvmName overloads give each helper a second, plain form with a distinct
 * JVM name, so both forms can live in one file.
 */
package com.galdedex.other

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import com.galdedex.other.theme.LocalDarkTheme

/** [dark] in the dark theme, [light] in the light one. */
@Composable
fun getDualThemeColor(dark: Color, light: Color): Color = if (LocalDarkTheme.current) dark else light

/** This colour in the dark theme, [light] in the light one. */
@Composable
@JvmName("getDualThemeColorOf")
fun Color.getDualThemeColor(light: Color): Color = getDualThemeColor(this, light)

/**
 * Same choice as getDualThemeColor, under longer parameter names.
 */
@Composable
fun dualThemeColor(darkThemeColor: Color, lightThemeColor: Color): Color = getDualThemeColor(darkThemeColor, lightThemeColor)

/** A border of [width] drawn around the outside of the bounds, leaving the content uncovered. */
fun Modifier.outsideBorder(width: Dp, color: Color, shape: Shape): Modifier = drawWithContent {
    // The content is drawn first, and the border after it lies wholly outside the bounds, so
    // nothing covers the content.
    drawContent()
    val stroke = width.toPx()
    // The outline grows by one stroke width in each dimension. For example, a 100×50 px box with a
    // 4 px stroke gets a 104×54 outline.
    val outline = shape.createOutline(Size(size.width + stroke, size.height + stroke), layoutDirection, this)
    // The half-stroke shift centres the grown outline on the box. The 4 px stroke then spans -4 to
    // 0 px on each side, entirely outside the bounds.
    translate(-stroke / 2, -stroke / 2) { drawOutline(outline, color, style = Stroke(stroke)) }
}

@JvmName("outsideBorderOf")
fun outsideBorder(modifier: Modifier, borderSize: Dp, color: Color, shape: Shape): Modifier =
    modifier.outsideBorder(borderSize, color, shape)

/** Keeps the bold, italic and underlined runs of HTML parsed with Html.fromHtml. */
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    // The plain text goes in first, so the span offsets of the Spanned index the built string
    // unchanged.
    append(this@toAnnotatedString.toString())
    // Asking for Any returns spans of every kind; the when below drops those it can't map.
    getSpans(0, length, Any::class.java).forEach { span ->
        val style = when {
            span is StyleSpan && span.style == Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
            span is StyleSpan && span.style == Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
            // BOLD_ITALIC is its own style value, not BOLD and ITALIC combined, so it needs its
            // own branch.
            span is StyleSpan && span.style == Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
            span is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
            else -> null
        }
        if (style != null) addStyle(style, getSpanStart(span), getSpanEnd(span))
    }
}
