/*
 * Immutable snapshot of the saved screen: three lists of stored single, blend and reconstitution
 * calculations, plus a print request state whose success yields a Uri.
 */
package com.galdedex.feature.saved

import android.net.Uri

import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState

data class SavedState(
    val data: List<PeptideCalculationModel> = listOf(),
    val blendData: List<BlendPeptideWithPeptideData> = listOf(),
    val reconData: List<ReconCalculationEntity> = listOf(),
    val printState: UiState<Uri> = UiState.Idle
)
