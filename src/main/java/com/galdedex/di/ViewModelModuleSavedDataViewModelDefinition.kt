/*
 * Builds SavedDataViewModel for Koin from the PeptideRepository and PeptideFirestoreRepository
 * found in the scope, and returns it as a ViewModel.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.saved.SavedDataViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModuleSavedDataViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Both lookups use no qualifier, so they bind to the default definitions of those repository
     * types.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            SavedDataViewModel(scope.get<PeptideRepository>(null, null),
            scope.get<PeptideFirestoreRepository>(null, null))
}
