/*
 * Forwards each password edit to the view model as a callback.
 */
package com.galdedex.feature.auth

internal class PasswordChangeHandler(private val viewModel: AuthViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onPasswordChanged(value)
}
