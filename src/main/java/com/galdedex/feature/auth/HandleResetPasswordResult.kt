/*
 * Turns a finished reset-password request into a message for the user, then asks the view model to
 * reset that state; any other state does nothing.
 */
package com.galdedex.feature.auth

import com.galdedex.component.ContainerScope
import com.galdedex.data.model.UiState

// Shows a message for a success or an error
internal suspend fun handleResetPasswordResult(
    scope: ContainerScope,
    viewModel: AuthViewModel,
    state: AuthState
) {
    when (val result = state.resetPasswordState) {
        is UiState.Success -> {
            scope.showMessage("Reset password mail sent successfully")
            // Unlike sign-in, success here keeps the screen open.
            viewModel.resetResetPasswordState()
        }

        is UiState.Error -> {
            scope.showMessage(result.message)
            viewModel.resetResetPasswordState()
        }

        else -> Unit
    }
}
