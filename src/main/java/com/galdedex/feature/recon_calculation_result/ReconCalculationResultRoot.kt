/*
 * Shows a loading screen, then reveals the result screen with a circular reveal animation. Two
 * remembered flags drive it: the effect sets startReveal after a pause, and the overlay's end
 * callback sets loaded, which swaps the base layer to the result. In edit mode both steps are
 * skipped.
 */
package com.galdedex.feature.recon_calculation_result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.galdedex.component.CircleRevealOverlay
import com.galdedex.feature.calculation_result.CalculationLoadingScreen
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
fun ReconCalculationResultRoot(modifier: Modifier = Modifier, isEdit: Boolean = false) {
    var startReveal by remember { mutableStateOf(false) }
    // Starting at isEdit means edit mode shows the result screen on the first frame.
    var loaded by remember { mutableStateOf(isEdit) }
    val context = LocalContext.current

    // Show the loading screen for a moment before revealing the result
    LaunchedEffect(Unit) {
        if (!isEdit) {
            delay(1500)
            startReveal = true
        }
    }

    if (!loaded) {
        CalculationLoadingScreen(
            onBack = {
                context.finish()
            },
            modifier = modifier
        )
    } else {
        ReconCalculationResultScreen(modifier = modifier, isEdit = isEdit)
    }

    // While the reveal runs, the loading screen stays underneath and a second result screen
    // animates over it.
    if (startReveal) {
        // Setting loaded before clearing startReveal puts the result screen in place underneath,
        // so nothing flickers when the overlay is removed.
        CircleRevealOverlay(
            onAnimationEnd = {
                loaded = true
                startReveal = false
                Timber.e("Animation Ended")

            }
        ) {
            ReconCalculationResultScreen(modifier = modifier, isEdit = isEdit)
        }
    }


}

@Preview
@Composable
private fun ReconCalculationResultPreview() {
    AppPreview {
        ReconCalculationResultRoot()
    }
}
