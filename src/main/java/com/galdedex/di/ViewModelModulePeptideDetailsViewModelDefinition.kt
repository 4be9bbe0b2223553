/*
 * Creates PeptideDetailsViewModel from the scope's PeptideRepository and SavedStateHandle, in that
 * order.
 */
package com.galdedex.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.peptide_details.PeptideDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModulePeptideDetailsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Here SavedStateHandle is the second argument, whereas it comes first for
     * CreateScheduleViewModel. Since the two types differ, swapping them would not compile.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            PeptideDetailsViewModel(scope.get<PeptideRepository>(null,
            null), scope.get<SavedStateHandle>(null, null))
}
