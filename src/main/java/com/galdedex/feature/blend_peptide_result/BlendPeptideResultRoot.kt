/*
 * Chooses between the loading screen and the blend result screen, and plays a reveal transition
 * for new calculations. In edit mode the ended flag starts true, so the result shows at once and
 * the effect returns early. Otherwise, after 1500 ms the overlay draws the result screen over the
 * loading screen. When the animation ends, both flags flip: the plain result screen replaces the
 * loading screen, and the overlay is removed.
 */
package com.galdedex.feature.blend_peptide_result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
fun BlendPeptideResultRoot(modifier: Modifier = Modifier, isEdit: Boolean = false) {


    val isAnimated = remember { mutableStateOf(false) }
    // Starting at isEdit skips the loading screen entirely when editing.
    val isAnimationEnded = remember { mutableStateOf(isEdit) }

    val context = LocalContext.current


    // When not editing, show the loading screen briefly before starting the reveal animation
    LaunchedEffect(Unit) {
        if (isEdit)
            return@LaunchedEffect
        delay(1500)
        isAnimated.value = true

    }

    if (!isAnimationEnded.value) {
        // Pressing back while the loading screen shows closes the activity.
        CalculationLoadingScreen(onBack = {
            context.finish()
        }, modifier = modifier)

    } else {
        BlendPeptideResultScreen(modifier, isEdit = isEdit)
    }
    if (isAnimated.value) {
        // Clearing isAnimated when the animation ends removes the overlay in the same update that
        // swaps the screen underneath to the result.
        CircleRevealOverlay(onAnimationEnd = {
            isAnimationEnded.value = true
            isAnimated.value = false
            Timber.e("Animation Ended")
        }) {
            BlendPeptideResultScreen(modifier, isEdit = isEdit)
        }
    }

}


@Preview
@Composable
private fun BlendPeptideResultPreview() {
    AppPreview {


    }
}
