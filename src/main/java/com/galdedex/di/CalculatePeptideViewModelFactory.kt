package com.galdedex.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.calculate_peptide.CalculatePeptideViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания CalculatePeptideViewModel.
 */
internal class CalculatePeptideViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // SavedStateHandle comes from the scope like the repositories, so this factory works only
        // where the scope can supply one. Otherwise get throws.
        val savedStateHandle = scope.get<SavedStateHandle>()
        val configRepository = scope.get<ConfigRepository>()
        val remoteConfigRepository = scope.get<RemoteConfigRepository>()

        // Each call yields a separate view model.
        return CalculatePeptideViewModel(
            savedStateHandle = savedStateHandle,
            configRepository = configRepository,
            remoteConfigRepository = remoteConfigRepository
        )
    }
}
