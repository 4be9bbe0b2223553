/*
 * Forwards each confirm-password edit to the view model as a callback.
 */
package com.galdedex.feature.auth

internal class ConfirmPasswordChangeHandler(private val viewModel: AuthViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onConfirmPasswordChanged(value)
}
