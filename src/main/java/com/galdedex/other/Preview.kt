package com.galdedex.other

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.galdedex.di.Module
import com.galdedex.other.theme.PeptideCalculatorTheme
import org.koin.android.ext.koin.androidContext
import org.koin.compose.KoinApplicationPreview

/** A preview in the app's theme, with the app's Koin graph so that koinViewModel() resolves. */
@Composable
fun AppPreview(content: @Composable () -> Unit) {
    val context = LocalContext.current
    KoinApplicationPreview(application = {
        androidContext(context.applicationContext)
        modules(Module.allModules)
    }) {
        PeptideCalculatorTheme { content() }
    }
}

/** Previews in the light and the dark theme. */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class LightDarkPreview
