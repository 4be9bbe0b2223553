/*
 * Draws one saved calculation row, picked from a list by index. It derives the syringe gauge and
 * vial dose from that model. The download and details actions are wrapped in remembered objects,
 * so they are rebuilt only when their keys change.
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
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.other.formatDecimal

/**
 * Renders one saved single-peptide calculation as a lazy-list row, passing the row's model to the
 * download callback and its id to the details callback.
 */
@Composable
fun SinglePeptideItem(
    items: List<PeptideCalculationModel>,
    index: Int,
    download: (PeptideCalculationModel) -> Unit,
    showDetails: (String) -> Unit
) {
        // The index must lie within the bounds of items; an out-of-range index throws
        // IndexOutOfBoundsException before anything is drawn.
        val model = items[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only totalUnit and the two callbacks are remembered, keyed on the model; the tick
            // count and vial dose are recomputed on every recomposition.
            SavedItem(
                title = model.name,
                totalUnit = remember(model) { model.syringeDetails.maxUnit.toString() },
                graphValue = model.calculateSyringeTicks().toFloat(),
                totalVial = formatDecimal(model.calculateDoseInVial()),
                maxUnit = model.syringeDetails.maxUnit,
                onDownload = remember(download, model) { SinglePeptideDownloadAction(download, model) },
                onDetails = remember(model, showDetails) { SinglePeptideDetailsAction(model, showDetails) }
            )
            // A fixed 16 dp gap below each row separates consecutive items.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
