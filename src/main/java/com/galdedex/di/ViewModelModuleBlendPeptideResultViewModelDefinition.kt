/*
 * Builds BlendPeptideResultViewModel for Koin from four repositories resolved by type in the
 * scope: PeptideRepository, RemoteConfigRepository, ConfigRepository and
 * PeptideFirestoreRepository.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModuleBlendPeptideResultViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each lookup throws if its repository is not registered, so all four repository definitions
     * must be present in the module graph.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            BlendPeptideResultViewModel(scope.get<PeptideRepository>(null,
            null), scope.get<RemoteConfigRepository>(null, null), scope.get<ConfigRepository>(null, null),
            scope.get<PeptideFirestoreRepository>(null, null))
}
