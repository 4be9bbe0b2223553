/*
 * Lays out a fixed, white-backed summary of a reconstitution calculation using Compose. A rounded
 * card shows the desired volume, and a details section below shows the peptide amount and dose in
 * two equal-width information cards. The three Double parameters are only displayed and are never
 * used to compute one another. Each value goes through a string template with no rounding or unit
 * formatting.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.other.AppPreview
import com.galdedex.other.theme.greenF5F9F3

/**
 * The caller's modifier is chained after the width, white background and 20dp padding, so it acts
 * inside that padding and cannot remove the white fill.
 */
@Composable
fun ReconCalculationPdfTemplate(
    peptideAmountMg: Double,
    desiredConcentration: Double,
    desiredVolume: Double,
    modifier: Modifier = Modifier,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .padding(20.dp)
        .then(modifier),
) {
    Spacer(modifier = Modifier.height(24.dp))

    // The clip comes before the background, so the surfaceContainer fill gets the 20dp rounded
    // corners; swapping them would paint square corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(20.dp),
    ) {
        Text(
            text = "Desired Volume",
            lineHeight = 18.sp,
            fontWeight = FontWeight.W500,
        )

        Spacer(modifier = Modifier.height(28.dp))

        // The string template uses Double.toString, so 0.5 prints as "0.5" and 2.0 as "2.0"; a
        // value like 1.0/3 prints every digit.
        Text(
            text = "$desiredVolume",
            lineHeight = 32.sp,
            fontSize = 32.sp,
            fontWeight = FontWeight.W700,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = "BAC Water (ml)",
            lineHeight = 21.sp,
            fontSize = 14.sp,
        )
    }

    Spacer(modifier = Modifier.height(16.dp))

    // Only the top corners are rounded, and the bottom padding is zero, so the cards reach the
    // section's lower edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 42.dp, topEnd = 42.dp))
            .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 0.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With weight(1f), the title takes all the free width of the row.
            Text(
                text = "Details",
                modifier = Modifier.weight(1f),
                lineHeight = 26.sp,
                fontSize = 24.sp,
                fontWeight = FontWeight.W700,
            )
        }

        Spacer(modifier = Modifier.height(28.dp))

        // Both cards carry weight(1f), so they split the width left after the 8dp gap equally; Top
        // alignment keeps them level if one title wraps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            InformationCard(
                value = "$peptideAmountMg",
                title = "Peptide Amount (mg)",
                modifier = Modifier.weight(1f),
                containerColor = greenF5F9F3,
                contentPadding = PaddingValues(12.dp),
            )
            // The desiredConcentration value appears under the "Dose (mg/ml)" label.
            InformationCard(
                value = "$desiredConcentration",
                title = "Dose (mg/ml)",
                modifier = Modifier.weight(1f),
                containerColor = greenF5F9F3,
                contentPadding = PaddingValues(12.dp),
            )
        }
    }
}

/**
 * The 420 by 850 dp frame with a background gives the white template a fixed page-like size in the
 * preview.
 */
@Preview(
    widthDp = 420,
    heightDp = 850,
    showBackground = true,
)
@Composable
private fun ReconCalculationPdfTemplatePreview() = AppPreview {
    // These sample values render as "2.0", "0.2" and "0.5".
    ReconCalculationPdfTemplate(
        peptideAmountMg = 2.0,
        desiredConcentration = 0.2,
        desiredVolume = 0.5,
    )
}
