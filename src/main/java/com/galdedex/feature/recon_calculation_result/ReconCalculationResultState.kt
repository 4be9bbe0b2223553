/*
 * Holds a reconstitution calculation's inputs and millilitre result, plus the save and download
 * progress, both starting Idle. saveRecon shows its paywall and sign-in prompt only while id is
 * null.
 */
package com.galdedex.feature.recon_calculation_result

import android.net.Uri
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.UiState

data class ReconCalculationResultState(
    val name: String = "",
    val peptideAmountMg: Double = 0.0,
    val concentration: Double = 0.0,
    val desiredDoseUnit: MassUnit = MassUnit.MG,
    val resultMl: Double = 0.0,
    val id: String? = null,
    val saveState: UiState<String> = UiState.Idle,
    val downloadState: UiState<Uri> = UiState.Idle
)
