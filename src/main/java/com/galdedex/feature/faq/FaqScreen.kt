/*
 * Shows static help text. A fixed list of question-and-answer pairs is passed to HelpScreen, which
 * draws a back arrow, a title and one HeadedText card per pair in a scrolling list. HelpScreen and
 * HeadedText are internal, and the instructions page and the peptide details page reuse them.
 */
package com.galdedex.feature.faq

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.component.BackButton
import com.galdedex.other.finish

/**
 * Each pair is heading then body, and list order is display order. As a check on the
 * reconstitution answer, for 5 mg in the vial and a 250 mcg dose: 0.1 ml × 5000 mcg ÷ 250 mcg = 2
 * ml of water.
 */
private val questions = listOf(
    "What does the peptide calculator work out?" to
        "From the syringe type, the bacteriostatic water and the peptide in the vial, and the dose you want, it gives the volume to draw, the units and tick marks on the syringe, and how many doses the vial holds.",
    "What is a reconstitution calculation?" to
        "It tells how much bacteriostatic water to add to a vial so that 0.1 ml (10 units on a U-100 syringe) holds one dose: 0.1 ml times the peptide amount divided by the dose.",
    "What is a blend?" to
        "Several peptides mixed in one vial. The calculator gives the water for each vial, how much of each to move into the blend, and the units to draw for equal doses.",
    "Do I need an account?" to
        "Only to save calculations, schedules from saved items and to see them on the Saved page. Calculating works without one.",
    "How do reminders work?" to
        "A schedule sets an alarm at its time every day between two dates, on the weekdays you pick, or every few days. Turn scheduled notifications on in Settings to see them.",
    "Is this medical advice?" to
        "No. The app only does the arithmetic; talk to a qualified professional about what and how much to take.",
)

/**
 * The modifier has no default here, unlike in HelpScreen, so every caller must pass one.
 */
@Composable
fun FaqScreen(modifier: Modifier) {
    HelpScreen("Frequently Asked Questions", questions, modifier)
}

/** A titled list of headed texts on cards, with a back arrow; the FAQ and the instructions use it. */
@Composable
internal fun HelpScreen(title: String, entries: List<Pair<String, String>>, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Back calls the finish extension on the composition's context instead of taking a
        // callback, unlike PeptideDetails, which receives onBackClick.
        item { BackButton(onClick = { context.finish() }) }
        item { Text(title, fontSize = 24.sp, fontWeight = FontWeight.W700, lineHeight = 28.sp) }
        // Each pair is destructured into heading and text. The list has no keys, so cards are
        // tracked by position.
        items(entries) { (heading, text) -> HeadedText(heading, text) }
    }
}

/** A card with a bold heading over its text. */
@Composable
internal fun HeadedText(heading: String, text: String) {
    // The card uses the same rounded surface and 16 dp padding as PeptideItem, but it has no click
    // handler.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(heading, fontSize = 16.sp, fontWeight = FontWeight.W700, lineHeight = 20.sp)
        Text(text, fontSize = 14.sp, lineHeight = 21.sp)
    }
}
