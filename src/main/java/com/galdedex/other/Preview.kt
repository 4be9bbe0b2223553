package com.galdedex.other

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galdedex.other.theme.PeptideCalculatorTheme

/** A preview in the app's theme. */
@Composable
fun AppPreview(content: @Composable () -> Unit) {
    PeptideCalculatorTheme { content() }
}

/** Previews in the light and the dark theme. */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class LightDarkPreview
