/*
 * Decides what the save action does. A new blend (no id) that the view model does not allow to
 * save opens the paywall, tagged with a placement extra. A new blend with no signed-in user shows
 * the sign-in dialog. Any signed-in user gets the same duplicate-name check as
 * checkBlendPeptideName before the save confirmation.
 */
package com.galdedex.feature.blend_peptide_result

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.galdedex.component.ContainerScope
import com.galdedex.feature.paywall.PaywallActivity

internal suspend fun saveBlendPeptide(
    viewModel: BlendPeptideResultViewModel,
    context: Context,
    scope: ContainerScope,
    state: State<BlendPeptideResultState>,
    isAuthRequiredDialogShow: MutableState<Boolean>,
    isSaveConfirmationShowed: MutableState<Boolean>
) {
    if (state.value.id == null && !viewModel.canSave()) {
        val intent = Intent(context, PaywallActivity::class.java).apply {
            putExtra("placement", "save_button_paywall")
        }

        context.startActivity(intent)
    } else if (Firebase.auth.currentUser == null && state.value.id == null) {
        isAuthRequiredDialogShow.value = true
    } else if (Firebase.auth.currentUser != null) {
        val blendPeptideWithNameExists = viewModel.getBlendPeptideWithName(state.value.name) != null

        if (blendPeptideWithNameExists) {
            scope.showMessage("Blend peptide with this name already exists")
        } else {
            isSaveConfirmationShowed.value = true
        }
    }
}
