/*
 * Renders a printable report for a peptide blend, built top to bottom as one Column: the blend
 * name, a dose gauge, a notes card, a warning banner, three numbered step sections and a grid of
 * per-peptide dose cards. The gauge and its label are derived from the list of
 * PeptideCalculationModel inside remember blocks keyed on that list, so they are recomputed only
 * when a different list is passed. The step texts and result text are shown exactly as given,
 * while the grid reads each model's unit-dose methods again for its two figures. A private preview
 * feeds the template three sample peptides and fixed step strings.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.other.formatDecimal
import com.galdedex.other.toMcg
import com.galdedex.other.toMg
import com.galdedex.other.theme.PeptideCalculatorTheme
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.GreenD2E6BB
import com.galdedex.other.theme.GreenF5F9F3
import com.galdedex.other.theme.GrayE7EDF8
import com.galdedex.other.theme.OrangeFF9000

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Lays out the whole report from the caller's note, blend name, peptide list and prepared step and
 * result strings; data must hold at least one peptide, because data.first() and minBy throw
 * NoSuchElementException on an empty list before anything is drawn.
 */
@Composable
fun BlendPeptidePdfTemplate(
    note: String,
    name: String,
    data: List<PeptideCalculationModel>,
    peptideReconstitution: List<String>,
    peptideBlending: List<String>,
    result: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            name,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 32.sp,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
        Spacer(Modifier.height(24.dp))
        // The blend is scaled to the peptide with the smallest dose per vial
        val doseProgress = remember(data) {
            // Only the first peptide in the list supplies the required peptide amount, desired
            // amount and syringe interval below, so reordering data can change the gauge even
            // though the minimum vial dose does not depend on order.
            val firstPeptide = data.first()
            // minBy picks the model whose calculateDoseInVial is smallest and the call is then
            // repeated on it to get the number itself; for vial doses of 5.0, 2.0 and 10.0 this
            // yields 2.0.
            val minVialDose = data.minBy { it.calculateDoseInVial() }.calculateDoseInVial()
            val totalRequiredConcentration =
                data.fold(0.0) { acc, peptide -> acc + peptide.calculateRequiredConcentration(minVialDose) }
            val solventAmount =
                firstPeptide.calculateRequiredPeptide(minVialDose) / totalRequiredConcentration
            // desiredAmount is converted to micrograms from whatever unit the first peptide
            // stores, so a value in mg or mcg ends up on the same scale before dividing.
            val totalDailyDosesMcg =
                firstPeptide.desiredAmount.toMcg(firstPeptide.desiredAmountUnit)
            // The gauge value is the microgram dose divided by solventAmount and then by the
            // syringe interval; for example 250 mcg, a solvent amount of 2.5 and an interval of 10
            // give 250 / 2.5 / 10 = 10.0f.
            val syringeInterval = firstPeptide.getSyringeInterval()
            (totalDailyDosesMcg / solventAmount / syringeInterval).toFloat()
        }
        // The label repeats the same minimum vial dose as the scaling step, passed through
        // formatDecimal so the gauge shows a formatted number rather than raw Double text.
        val doseText = remember(data) {
            formatDecimal(data.minBy { it.calculateDoseInVial() }.calculateDoseInVial())
        }
        // The computed progress is drawn against a fixed maxScale of 100, so values above 100 lie
        // beyond the printed scale.
        DoseGraph(
            doseProgress,
            doseText,
            modifier = Modifier,
            containerColor = Green2A6D08,
            maxScale = 100
        )
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Details",
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 26.sp,
                modifier = Modifier.weight(1f)
            )
        }
        CustomCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            title = "Notes",
            icon = R.drawable.notes,
            contentPadding = PaddingValues(12.dp),
            containerColor = Color.White,
        ) {
            // An empty note is replaced by a fixed placeholder so the Notes card never prints
            // blank.
            Text(
                note.ifEmpty { "No notes added" },
                fontSize = 14.sp,
                lineHeight = 21.sp,
            )
        }
        // Modifier order matters here: the 24 dp top padding sits outside the rounded border, and
        // the second 12 dp padding keeps the icon and text inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .border(1.dp, GrayE7EDF8, RoundedCornerShape(20.dp))
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.warning_outline),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = OrangeFF9000
            )
            Text(
                "These are the steps we follow to blend the peptide, can be different as per the volume",
                fontSize = 14.sp,
                lineHeight = 21.sp
            )
        }
        // Steps 1 and 2 sit side by side, each Column weighted 1f so they split the width equally
        // whatever the length of their lists.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One size value is used for the numbered circle so its width and height match
                    // and CircleShape gives a true circle.
                    val size = 34.dp
                    Box(
                        modifier = Modifier
                            .size(size)
                            .clip(CircleShape)
                            .background(GreenD2E6BB),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "1",
                            lineHeight = 24.sp,
                            fontWeight = FontWeight.Bold,
                            color = Green2A6D08
                        )
                    }
                    Text(
                        "Peptide Reconstitution",
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(GreenF5F9F3)
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // One bullet row is emitted per string in list order; an empty list leaves
                    // only the padded tinted box.
                    peptideReconstitution.forEach {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                "•  ",
                                fontSize = 14.sp,
                                lineHeight = 21.sp,
                            )
                            // The bullet and the text are separate Text elements in a top-aligned
                            // Row, so wrapped lines stay indented to the right of the bullet.
                            Text(
                                it,
                                fontSize = 14.sp,
                                lineHeight = 21.sp,
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val size = 34.dp
                    Box(
                        modifier = Modifier
                            .size(size)
                            .clip(CircleShape)
                            .background(GreenD2E6BB),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "2",
                            lineHeight = 24.sp,
                            fontWeight = FontWeight.Bold,
                            color = Green2A6D08
                        )
                    }
                    Text(
                        "Combining Blend",
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(GreenF5F9F3)
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Same bullet layout as step 1, driven by peptideBlending.
                    peptideBlending.forEach {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                "•  ",
                                fontSize = 14.sp,
                                lineHeight = 21.sp,
                            )
                            Text(
                                it,
                                fontSize = 14.sp,
                                lineHeight = 21.sp,
                            )
                        }
                    }
                }
            }
        }
        // Step 3 spans the full width below the two side-by-side steps and shows the single result
        // string.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val size = 34.dp
                Box(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape)
                        .background(GreenD2E6BB),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "3",
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Bold,
                        color = Green2A6D08
                    )
                }
                Text(
                    "Result",
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(GreenF5F9F3)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    result,
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                )
            }
        }
        // The fixed 24 dp boxes above and below the divider act as gaps painted in the container
        // colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .background(MaterialTheme.colorScheme.surfaceContainer)
        )
        CustomHorizontalDivider(
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .background(MaterialTheme.colorScheme.surfaceContainer)
        )
        // Peptides are laid out three per row, so the row count is the list size divided by three
        // and rounded up; 7 peptides give 7 / 3.0 = 2.33, ceil 3.0, so 3 rows.
        val rowCount = ceil(data.size / 3.toFloat()).roundToInt()
        for (j in 0..<rowCount) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                for (i in 0..2) {
                    // The row-major index maps grid position to list position; row j = 2, column i
                    // = 0 gives index 6, the seventh peptide.
                    val index = i + j * 3
                    // Past the end of the list an empty weighted Box takes the cell so the last
                    // row keeps three equal columns; with 7 peptides the third row holds one card
                    // and two empty boxes.
                    if (index >= data.size) {
                        Box(Modifier.weight(1f))
                        continue
                    }
                    val peptide = data[index]
                    CustomCard(
                        modifier = Modifier
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.surfaceContainer),
                        title = peptide.name,
                        icon = R.drawable.peptide,
                        contentPadding = PaddingValues(12.dp),
                        containerColor = Color.White,
                        shape = RoundedCornerShape(16.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The product of calculateUnitDose and calculateConcentrationPerUnit
                            // is treated as micrograms and converted to milligrams; it is shown
                            // with toString, not formatDecimal, so the full Double text appears.
                            InformationCard(
                                image = null,
                                modifier = Modifier.weight(1f),
                                containerColor = GreenF5F9F3,
                                value = (peptide.calculateUnitDose() * peptide.calculateConcentrationPerUnit()).toMg(
                                    MassUnit.MCG
                                )
                                    .toString(),
                                title = "Dose (mg)"
                            )
                            // The same product is shown unconverted as the microgram figure, so
                            // this card and the mg card always describe one dose.
                            InformationCard(
                                image = null,
                                modifier = Modifier.weight(1f),
                                containerColor = GreenF5F9F3,
                                value = (peptide.calculateUnitDose() * peptide.calculateConcentrationPerUnit()).toString(),
                                title = "Dose (mcg)"
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Preview shows the template in the light theme with three identical sample peptides, giving
 * exactly one full grid row; the lists are wrapped in remember so the same instances are passed on
 * recomposition and the remember(data) blocks are not recomputed.
 */
@Preview
@Composable
private fun BlendPeptidePdfTemplatePreview() {
    PeptideCalculatorTheme(darkTheme = false) {
        BlendPeptidePdfTemplate(
            note = "all peptide blending according to peptide blending",
            name = "my blend peptide",
            data = remember { listOf(singlePeptide(), singlePeptide(), singlePeptide()) },
            peptideReconstitution = remember {
                listOf(
                    "When using 30 mg semax, the total mg per vial is calculated as follows:",
                    "This means that 0.012 mg of semax should be added to achieve the desired dose per unit insulin syringe if one wants to take 5 IU of insulin per unit.",
                    "Using a reconstitution solution volume of 8.963 ml, this solution will be enough for 9 days of injections."
                )
            },
            peptideBlending = remember {
                listOf(
                    "You choose a total blend volume",
                    "Then you determine which peptide doses you want to include in the blend and what the desired dose strength per unit on the insulin syringe should be.",
                    "You receive an overview of which peptides you need to include to make up the blend correctly."
                )
            },
            result = "The result is that you can reconstitute the following peptides to get all doses in the correct ratio:"
        )
    }
}
