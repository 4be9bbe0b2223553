package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.save_status.SaveStatusViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания SaveStatusViewModel.
 */
internal class SaveStatusViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Both repositories are resolved before construction, so a missing Koin definition makes
        // get throw here and no view model is created.
        val peptideRepository = scope.get<PeptideRepository>()
        val peptideFirestoreRepository = scope.get<PeptideFirestoreRepository>()

        return SaveStatusViewModel(
            peptideRepository = peptideRepository,
            peptideFirestoreRepository = peptideFirestoreRepository
        )
    }
}
