/*
 * Suspends on a lookup by the current state's name, then shows a duplicate-name message when a
 * reconstitution already has that name, or else opens the save confirmation.
 */
package com.galdedex.feature.recon_calculation_result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galdedex.component.ContainerScope

internal suspend fun checkReconNameAndShowSaveConfirmation(
    viewModel: ReconCalculationResultViewModel,
    container: ContainerScope,
    state: State<ReconCalculationResultState>,
    isSaveConfirmationShowed: MutableState<Boolean>
) {
    val existingRecon = viewModel.getReconByName(state.value.name)

    // Any non-null match blocks the save, so names act as unique keys.
    if (existingRecon != null) {
        container.showMessage("Reconstitution with this name already exists")
    } else {
        isSaveConfirmationShowed.value = true
    }
}
