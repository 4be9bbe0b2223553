/*
 * Supplies numbered how-to steps to the shared HelpScreen, which draws the back arrow, the title
 * and one card per step.
 */
package com.galdedex.feature.instruction

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.feature.faq.HelpScreen

/**
 * The step numbers are part of each heading's text, so inserting a step means renumbering every
 * step after it by hand.
 */
private val steps = listOf(
    "1. Open the calculator" to "Tap the calculator button in the middle of the bottom bar and pick Peptide, Blend or Reconst.",
    "2. Peptide" to "Name the calculation, choose the syringe (U-100, U-50, U-40 or U-30), enter the water you add to the vial in ml, the peptide in the vial and the dose you want, each in mg or mcg, then tap Calculate.",
    "3. Read the result" to "The syringe shows the units to draw and the tick marks, and how many doses the vial holds. Save it, print it as a PDF or add it to a schedule.",
    "4. Blend" to "Name the blend, choose the syringe and add a card for each peptide with its vial water, vial peptide and dose. The result gives the steps to make the blend and the units to draw.",
    "5. Reconstitution" to "Enter the peptide in the vial (mg) and the dose you want. The result is the bacteriostatic water to add so that 10 units hold one dose.",
    "6. Schedules" to "On Home, add a schedule for a saved calculation with its time and how often it repeats; a reminder comes at that time.",
)

/**
 * Passes the steps in list order. Unlike FaqScreen, the modifier has a default here.
 */
@Composable
fun InstructionScreen(modifier: Modifier = Modifier) {
    HelpScreen("How to use the calculators", steps, modifier)
}
