/*
 * Supplies PeptideViewModel to Koin, with the PeptideRepository resolved from the scope as its
 * only dependency.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.peptide.PeptideViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModulePeptideViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The ParametersHolder is unused, so values passed at the call site have no effect.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            PeptideViewModel(scope.get<PeptideRepository>(null, null))
}
