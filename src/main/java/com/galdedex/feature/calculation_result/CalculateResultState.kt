/*
 * Immutable state for the calculation result screen: the result data, a note, an id, and download
 * and save progress.
 */
package com.galdedex.feature.calculation_result

import android.net.Uri
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState

/**
 * Every field has a default, so the no-argument constructor gives an empty starting state with
 * both operations idle.
 */
data class CalculateResultState(
    val data: PeptideCalculationModel? = null,
    val note: String = "",
    val id: String? = null,
    val downloadState: UiState<Uri?> = UiState.Idle,
    val saveState: UiState<String?> = UiState.Idle,
)
