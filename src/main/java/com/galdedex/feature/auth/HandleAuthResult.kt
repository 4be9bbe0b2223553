/*
 * Turns a finished sign-in state into feedback. On success it closes the screen with an OK result,
 * and in both outcomes it then asks the view model to reset the auth state.
 */
package com.galdedex.feature.auth

import android.app.Activity
import android.content.Context

import com.galdedex.component.ContainerScope
import com.galdedex.data.model.UiState
import com.galdedex.other.finish

import kotlinx.coroutines.delay

// Shows a message for a success or an error
internal suspend fun handleAuthResult(
    scope: ContainerScope,
    context: Context,
    viewModel: AuthViewModel,
    state: AuthState
) {
    when (val result = state.authState) {
        is UiState.Success -> {
            scope.showMessage("Signed in Successfully")
            // Waits 800 ms so the message is visible before the screen finishes.
            delay(800)
            (context as? Activity)?.setResult(Activity.RESULT_OK)
            context.finish()
            viewModel.resetAuthState()
        }

        is UiState.Error -> {
            scope.showMessage(result.message)
            viewModel.resetAuthState()
        }

        else -> Unit
    }
}
