/*
 * Draws one saved blend row from the item at index i. It takes the syringe capacity, draw units,
 * formatted doses and peptide count from the blend and its peptides, and passes them to SavedItem.
 * The download callback gets the whole blend record. The details callback gets only the blend id,
 * and does nothing when that id is null. A 16dp spacer follows each row.
 */
package com.galdedex.feature.saved

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galdedex.component.SavedItem
import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.other.formatDecimal

@Composable
internal fun BlendPeptideItem(
        items: List<BlendPeptideWithPeptideData>,
        i: Int,
        download: (BlendPeptideWithPeptideData) -> Unit,
        showDetails: (String) -> Unit,
    ) {
            // The index is not checked, so i must be within the list's bounds.
            val data = items[i]
            Column(
                modifier =
                    Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val name = data.blend.name
                // Computed again whenever the item at this slot changes.
                val totalUnit = remember(data) {
                    // Only the first peptide's syringe type decides the capacity shown for the
                    // whole blend.
                    data.peptides.firstOrNull()?.syringeType?.maxUnit.toString()
                }
                val syringeUnits = remember(data) { data.getSyringeUnit().toFloat() }
                val doses = remember(data) { formatDecimal(data.getDoses()) }
                // Falls back to 100 when the blend has no peptides or the first has no syringe
                // type.
                val maxUnit = data.peptides.firstOrNull()?.syringeType?.maxUnit ?: 100
                val peptideCount = data.peptides.size
                SavedItem(
                    name,
                    totalUnit,
                    syringeUnits,
                    doses,
                    Modifier,
                    "Draw",
                    maxUnit,
                    { download(data) },
                    { data.blend.id?.let(showDetails) },
                    peptideCount,
                )
                Spacer(Modifier.height(16.dp))
            }
        }
