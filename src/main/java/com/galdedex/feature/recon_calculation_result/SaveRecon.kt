/*
 * Runs the checks before a reconstitution save, in a fixed order: a canSave check that opens the
 * paywall, a Firebase sign-in check, then the same duplicate-name lookup as
 * checkReconNameAndShowSaveConfirmation. Each failing check returns at once, so later checks never
 * run after the paywall starts or the sign-in dialog appears.
 */
package com.galdedex.feature.recon_calculation_result

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.galdedex.component.ContainerScope
import com.galdedex.feature.paywall.PaywallActivity

internal suspend fun saveRecon(
    viewModel: ReconCalculationResultViewModel,
    context: Context,
    container: ContainerScope,
    state: State<ReconCalculationResultState>,
    isAuthRequiredDialogShow: MutableState<Boolean>,
    isSaveConfirmationShowed: MutableState<Boolean>
) {
    // A state with an id skips the canSave gate.
    if (state.value.id == null && !viewModel.canSave()) {
        val intent = Intent(
            context,
            PaywallActivity::class.java
        ).apply {
            putExtra("placement", "save_button_paywall")
        }

        context.startActivity(intent)

        return
    }

    if (Firebase.auth.currentUser == null && state.value.id == null) {
        isAuthRequiredDialogShow.value = true

        return
    } else if (Firebase.auth.currentUser == null) {
        return
    }

    val existingRecon = viewModel.getReconByName(state.value.name)

    if (existingRecon != null) {
        container.showMessage("Reconstitution with this name already exists")
    } else {
        isSaveConfirmationShowed.value = true
    }
}
