package com.galdedex.other.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// The onboarding, sign-in and loading screens sit on surfaceVariant with white text, so it is a
// dark green in both themes.
private val LightColors = lightColorScheme(
    primary = green8FE52C,
    onPrimary = green143702,
    background = grayF9FAFC,
    onBackground = gray101007,
    surface = Color.White,
    onSurface = gray101007,
    surfaceVariant = green143702,
    onSurfaceVariant = Color.White,
    surfaceContainer = Color.White,
    inverseOnSurface = grayBCC8DC,
)

private val DarkColors = darkColorScheme(
    primary = green8FE52C,
    onPrimary = green143702,
    background = gray101007,
    onBackground = greenF2FDD4,
    surface = gray13160F,
    onSurface = greenF2FDD4,
    surfaceVariant = green143702,
    onSurfaceVariant = Color.White,
    surfaceContainer = gray181C13,
    inverseOnSurface = grayBCC8DC,
)

/** Whether the theme around is the dark one; getDualThemeColor picks its colour by it. */
val LocalDarkTheme = staticCompositionLocalOf { false }

@Composable
fun PeptideCalculatorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalDarkTheme provides darkTheme) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = Typography,
            content = content,
        )
    }
}
