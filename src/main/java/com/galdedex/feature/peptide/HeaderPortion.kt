/*
 * Displays the fixed title and subtitle of the peptide library, stacked 8 dp apart.
 */
package com.galdedex.feature.peptide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The title block of the peptide library. */
@Composable
fun HeaderPortion() {
    // Both strings are hard-coded here, not read from resources.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = "Peptides", fontWeight = FontWeight.W700, fontSize = 24.sp, lineHeight = 28.sp)
        Text(text = "Look up a peptide and what it is used for.", fontSize = 14.sp, lineHeight = 21.sp)
    }
}
