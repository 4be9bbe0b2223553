/*
 * Lays out a single peptide calculation as one page: a title, a dose graph, and then white cards
 * for notes, syringe details, vial details and the desired amount. Data comes only from the
 * nullable model and the note string; nothing is stored or shared between calls. Every model field
 * is read through safe calls and falls back to a dash or a default, so a null model still produces
 * a complete page. The preview at the end renders the layout once with sample data and an empty
 * note.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.other.AppPreview
import com.galdedex.other.LightDarkPreview
import com.galdedex.other.formatDecimal
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.GreenF5F9F3

/**
 * The model may be null, in which case every value shows its fallback. The caller's modifier is
 * applied between the white background and the 20dp padding, so the padding always sits inside
 * whatever the caller adds.
 */
@Composable
fun SinglePeptidePdfTemplate(
    model: PeptideCalculationModel?,
    note: String,
    modifier: Modifier = Modifier,
) {
    // The white background is applied before the caller's modifier, so the page stays white even
    // when the caller passes no background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .then(modifier)
            .padding(20.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The peptide name is used as the heading; if the model or its name is null, the fixed
            // text "Peptide Calculation" is shown instead.
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = model?.name ?: "Peptide Calculation",
                fontSize = 28.sp,
                lineHeight = 32.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The syringe tick count is converted to Float for the graph, and falls back to 0f
            // when the model is null.
            val syringeTick = model?.calculateSyringeTicks()?.toFloat() ?: 0f
            // The dose in the vial is formatted with formatDecimal before display. A null model
            // gives the plain string "-".
            val doseInVial = model?.calculateDoseInVial()?.let { formatDecimal(it) } ?: "-"

            // maxScale uses the syringe's maxUnit, and falls back to 100 when the model, its
            // syringeDetails or maxUnit is null.
            DoseGraph(
                modifier = Modifier.padding(horizontal = 20.dp),
                value = syringeTick,
                totalVial = doseInVial,
                containerColor = Green2A6D08,
                maxScale = model?.syringeDetails?.maxUnit ?: 100,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Only the top two corners are rounded, with a 42dp radius; the bottom corners stay
            // square.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 42.dp, topEnd = 42.dp))
                    .padding(horizontal = 20.dp, vertical = 32.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "Details",
                        fontSize = 24.sp,
                        lineHeight = 26.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                Spacer(Modifier.height(16.dp))

                // The Notes, Syringe, Vial and Amount cards share the same 12dp padding, white
                // container and 16dp gap, and 12dp spacers separate them. Their styling therefore
                // matches only while these arguments are kept in step.
                CustomCard(
                    icon = R.drawable.notes,
                    title = "Notes",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = Color.White,
                    gap = 16.dp
                ) {
                    Text(
                        text = if (note.isEmpty()) {
                            "No notes added"
                        } else {
                            note
                        },
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                CustomCard(
                    icon = R.drawable.syringe,
                    title = "Syringe Details",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = Color.White,
                    gap = 16.dp,
                ) {
                    // The four syringe values each take weight 1f, so each gets a quarter of the
                    // row. If any level of the syringeDetails chain is null, that value shows "-".
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        InformationCard(
                            image = null,
                            value = model?.syringeDetails?.name ?: "-",
                            title = "Type",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                        InformationCard(
                            image = null,
                            value = model?.syringeDetails?.maxUnit?.toString() ?: "-",
                            title = "Units",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                        InformationCard(
                            image = null,
                            value = model?.syringeDetails?.tick?.toString() ?: "-",
                            title = "Tick Marks",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                        InformationCard(
                            image = null,
                            value = model?.syringeDetails?.maxMl?.toString() ?: "-",
                            title = "Volume (ml)",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                CustomCard(
                    icon = R.drawable.tube,
                    title = "Vial Details",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = Color.White,
                    gap = 16.dp
                ) {
                    // The water and peptide values each take half of the row, and a missing value
                    // shows "-".
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        InformationCard(
                            image = null,
                            value = model?.vialDetails?.waterMl?.toString() ?: "-",
                            title = "Water (ml)",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                        InformationCard(
                            image = null,
                            value = model?.vialDetails?.peptideMg?.toString() ?: "-",
                            title = "Peptide (mg)",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                CustomCard(
                    icon = R.drawable.bottle,
                    title = "Amount Desired",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = Color.White,
                    gap = 16.dp
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The desired amount comes from getDesiredAmountMg and is shown with
                        // toString, with no formatDecimal step, unlike the dose in the vial above.
                        InformationCard(
                            image = null,
                            value = model?.getDesiredAmountMg()?.toString() ?: "-",
                            title = "Peptide (mg)",
                            modifier = Modifier.weight(1f),
                            containerColor = GreenF5F9F3,
                        )
                        // An empty weighted Box fills the second half of the row, so this single
                        // card is the same width as each card in the two-column vial row above.
                        Box(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Renders the page with singlePeptide() and an empty note, so the preview shows the "No notes
 * added" placeholder.
 */
@LightDarkPreview
@Composable
private fun PdfTemplatePreview() {
    AppPreview {
        SinglePeptidePdfTemplate(
            model = singlePeptide(),
            note = ""
        )
    }
}
