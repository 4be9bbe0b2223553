/*
 * Creates CreateInjectionSitesViewModel from the scope's PeptideRepository,
 * InjectionSitesRepository and PeptideFirestoreRepository, and returns it typed as ViewModel.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.InjectionSitesRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.injection_sites_create.CreateInjectionSitesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModuleCreateInjectionSitesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Arguments go in constructor order. The injection-sites repository gets its own
     * InjectionSitesDao through its separate definition.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            CreateInjectionSitesViewModel(scope.get<PeptideRepository>(null,
            null), scope.get<InjectionSitesRepository>(null, null),
            scope.get<PeptideFirestoreRepository>(null, null))
}
