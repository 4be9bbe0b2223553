package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания ReconCalculationResultViewModel.
 */
internal class ReconCalculationResultViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Unlike CalculateResultViewModelFactory, this one takes no SavedStateHandle from the scope,
     * only the four repositories.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Lookups run in sequence, and the first missing definition throws and stops construction.
        val peptideRepository = scope.get<PeptideRepository>()
        val remoteConfigRepository = scope.get<RemoteConfigRepository>()
        val configRepository = scope.get<ConfigRepository>()
        val peptideFirestoreRepository = scope.get<PeptideFirestoreRepository>()

        return ReconCalculationResultViewModel(
            peptideRepository = peptideRepository,
            remoteConfigRepository = remoteConfigRepository,
            configRepository = configRepository,
            peptideFirestoreRepository = peptideFirestoreRepository
        )
    }
}
