/*
 * Gives subclasses a shared Compose setup: onCreate turns on edge-to-edge drawing, then sets
 * content inside the app theme and a Surface, calling UI.
 */
package com.galdedex.other.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.theme.PeptideCalculatorTheme

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            PeptideCalculatorTheme {
                Surface() {
                UI(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .statusBarsPadding()
                )
                }
            }
        }
    }

    /**
     * Subclasses should apply the given modifier to their root, or content sits under the status
     * and navigation bars.
     */
    @Composable
    abstract fun UI(modifier: Modifier)
}
