/*
 * Looks up a blend peptide with the name in the current state: if one exists it shows a
 * duplicate-name message, otherwise it sets the flag that shows the save confirmation.
 */
package com.galdedex.feature.blend_peptide_result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.galdedex.component.ContainerScope

internal suspend fun checkBlendPeptideName(
    viewModel: BlendPeptideResultViewModel,
    scope: ContainerScope,
    state: State<BlendPeptideResultState>,
    isSaveConfirmationShowed: MutableState<Boolean>
) {
    val blendPeptideWithNameExists = viewModel.getBlendPeptideWithName(state.value.name) != null

    if (blendPeptideWithNameExists) {
        scope.showMessage("Blend peptide with this name already exists")
    } else {
        isSaveConfirmationShowed.value = true
    }
}
