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
 * download and details callbacks.
 */
class SinglePeptideListItem(
    private val items: List<PeptideCalculationModel>,
    private val download: (PeptideCalculationModel) -> Unit,
    private val showDetails: (PeptideCalculationModel) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within items, or this throws.
        val it = items[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SavedItem(
                peptideName = it.name,
                syringeUnits = remember { it.syringeDetails.maxUnit.toString() },
                injectionPoint = it.calculateSyringeTicks().toFloat(),
                doseInVial = formatDecimal(it.calculateDoseInVial()),
                syringeMaxUnit = it.syringeDetails.maxUnit,
                download = remember(download, it) { { download(it) } },
                showDetails = remember(it, showDetails) { { showDetails(it) } }
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
