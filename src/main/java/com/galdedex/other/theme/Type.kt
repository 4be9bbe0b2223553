/*
 * Defines the Satoshi font family and a Material 3 type scale set in it, which
 * PeptideCalculatorTheme hands to MaterialTheme. Each text style keeps Material's default size,
 * weight, line height and spacing, and only its family changes.
 */
package com.galdedex.other.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.galdedex.R

/**
 * Five weights, each upright and italic. Compose picks the file matching the requested weight and
 * style, and a weight not listed falls back through Compose's font matching to a listed one.
 */
val Satoshi = FontFamily(
    Font(R.font.satoshi_light, FontWeight.Light),
    Font(R.font.satoshi_lightitalic, FontWeight.Light, FontStyle.Italic),
    Font(R.font.satoshi_regular, FontWeight.Normal),
    Font(R.font.satoshi_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.satoshi_medium, FontWeight.Medium),
    Font(R.font.satoshi_mediumitalic, FontWeight.Medium, FontStyle.Italic),
    Font(R.font.satoshi_bold, FontWeight.Bold),
    Font(R.font.satoshi_bolditalic, FontWeight.Bold, FontStyle.Italic),
    Font(R.font.satoshi_black, FontWeight.Black),
    Font(R.font.satoshi_blackitalic, FontWeight.Black, FontStyle.Italic),
)

/** Material's type scale set in Satoshi. */
val Typography = Typography().run {
    // run gives access to a default Typography's styles, so each copy() changes only the family. A
    // style left out of this call would keep the default family.
    Typography(
        displayLarge = displayLarge.copy(fontFamily = Satoshi),
        displayMedium = displayMedium.copy(fontFamily = Satoshi),
        displaySmall = displaySmall.copy(fontFamily = Satoshi),
        headlineLarge = headlineLarge.copy(fontFamily = Satoshi),
        headlineMedium = headlineMedium.copy(fontFamily = Satoshi),
        headlineSmall = headlineSmall.copy(fontFamily = Satoshi),
        titleLarge = titleLarge.copy(fontFamily = Satoshi),
        titleMedium = titleMedium.copy(fontFamily = Satoshi),
        titleSmall = titleSmall.copy(fontFamily = Satoshi),
        bodyLarge = bodyLarge.copy(fontFamily = Satoshi),
        bodyMedium = bodyMedium.copy(fontFamily = Satoshi),
        bodySmall = bodySmall.copy(fontFamily = Satoshi),
        labelLarge = labelLarge.copy(fontFamily = Satoshi),
        labelMedium = labelMedium.copy(fontFamily = Satoshi),
        labelSmall = labelSmall.copy(fontFamily = Satoshi),
    )
}
