/*
 * Gathers everything shown for a computed peptide blend into one immutable record: the text inputs
 * and result, per-peptide calculation rows, two float graph points, and the progress of a download
 * and a save.
 */
package com.galdedex.feature.blend_peptide_result

import android.net.Uri
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.UiState

/**
 * Amounts are kept as String values rather than numbers; download progress is typed to a Uri and
 * save progress to a String, and both start at UiState.Idle.
 */
data class BlendPeptideResultState(
    val id: String? = null,
    val name: String = "",
    val syringeType: SyringeType = SyringeType.U100,
    val peptideReconstitution: List<String> = emptyList(),
    val combiningBlend: List<String> = emptyList(),
    val result: String = "",
    val data: List<PeptideCalculationModel> = emptyList(),
    val note: String = "",
    val graphValue: Float = 0F,
    val graphDose: Float = 0F,
    val desiredAmount: String = "",
    val downloadState: UiState<Uri> = UiState.Idle,
    val saveState: UiState<String> = UiState.Idle,
)
