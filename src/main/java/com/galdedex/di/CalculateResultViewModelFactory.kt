package com.galdedex.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.calculation_result.CalculateResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания CalculateResultViewModel.
 */
internal class CalculateResultViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // The handle must be available from the scope. Without it, get throws before any
        // repository is resolved.
        val savedStateHandle = scope.get<SavedStateHandle>()
        // The other four are looked up in sequence, and the first missing definition aborts
        // construction.
        val peptideRepository = scope.get<PeptideRepository>()
        val remoteConfigRepository = scope.get<RemoteConfigRepository>()
        val configRepository = scope.get<ConfigRepository>()
        val peptideFirestoreRepository = scope.get<PeptideFirestoreRepository>()

        // Named arguments keep each repository bound to the right parameter even if the lookups
        // are reordered.
        return CalculateResultViewModel(
            savedStateHandle = savedStateHandle,
            peptideRepository = peptideRepository,
            remoteConfigRepository = remoteConfigRepository,
            configRepository = configRepository,
            peptideFirestoreRepository = peptideFirestoreRepository
        )
    }
}
