/*
 * Forwards each name edit to the view model as a callback.
 */
package com.galdedex.feature.auth

internal class NameChangeHandler(private val viewModel: AuthViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onNameChanged(value)
}
