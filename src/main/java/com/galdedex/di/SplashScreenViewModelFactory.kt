package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.splashscreen.SplashScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания SplashScreenViewModel.
 */
internal class SplashScreenViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Resolution throws if ConfigRepository has no definition reachable from this scope.
        val configRepository = scope.get<ConfigRepository>()

        // A new instance is returned on every call.
        return SplashScreenViewModel(
            configRepository = configRepository
        )
    }
}
