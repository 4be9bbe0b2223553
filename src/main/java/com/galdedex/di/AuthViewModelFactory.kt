/*
 * Builds the AuthViewModel for Koin as a function of Scope and ParametersHolder, though neither
 * input is used.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.feature.auth.AuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory that creates the AuthViewModel.
 */
internal class AuthViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {

        // Each call creates a new instance with no constructor arguments.
        return AuthViewModel()
    }
}
