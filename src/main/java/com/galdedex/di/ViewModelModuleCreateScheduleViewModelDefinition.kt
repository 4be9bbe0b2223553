/*
 * Builds CreateScheduleViewModel for Koin, feeding it a SavedStateHandle plus the peptide,
 * schedule and Firestore repositories, all resolved from the scope by type.
 */
package com.galdedex.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.ScheduleRepository
import com.galdedex.feature.schedule_create.CreateScheduleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModuleCreateScheduleViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * SavedStateHandle comes from the same scope as the repositories, so it must be resolvable
     * there when the ViewModel is created.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            CreateScheduleViewModel(scope.get<SavedStateHandle>(null,
            null), scope.get<PeptideRepository>(null, null), scope.get<ScheduleRepository>(null, null),
            scope.get<PeptideFirestoreRepository>(null, null))
}
