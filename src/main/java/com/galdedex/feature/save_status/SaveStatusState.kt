/*
 * Immutable state for the save-status screen: the incoming payload, optional peptide, blend and
 * recon records, and a print result that starts as UiState.Idle until printing yields a Uri.
 */
package com.galdedex.feature.save_status

import android.net.Uri
import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState

data class SaveStatusState(
    val data: SaveStatusData? = null,
    val peptideData: PeptideCalculationModel? = null,
    val blendPeptideData: BlendPeptideWithPeptideData? = null,
    val reconData: ReconCalculationEntity? = null,
    val printState: UiState<Uri> = UiState.Idle
)
