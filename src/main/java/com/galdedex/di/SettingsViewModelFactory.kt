package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.AdaptyRepository
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания SettingsViewModel.
 */
internal class SettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Both repositories must have definitions reachable from this scope, or get throws before
        // the view model is built.
        val configRepository = scope.get<ConfigRepository>()
        val adaptyRepository = scope.get<AdaptyRepository>()

        // Named arguments make the lookup order irrelevant.
        return SettingsViewModel(
            configRepository = configRepository,
            adaptyRepository = adaptyRepository
        )
    }
}
