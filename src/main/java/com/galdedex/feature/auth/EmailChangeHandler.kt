/*
 * Forwards each email edit to the view model as a callback.
 */
package com.galdedex.feature.auth

internal class EmailChangeHandler(private val viewModel: AuthViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onEmailChanged(value)
}
