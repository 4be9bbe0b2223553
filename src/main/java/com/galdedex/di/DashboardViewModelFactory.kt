package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.dashboard.DashboardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания DashboardViewModel.
 */
internal class DashboardViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Each get throws on a missing definition, so all three repositories are present once the
        // constructor runs.
        val configRepository = scope.get<ConfigRepository>()
        val peptideRepository = scope.get<PeptideRepository>()
        val remoteConfigRepository = scope.get<RemoteConfigRepository>()

        // A fresh instance is returned per invocation, and retention is up to the caller.
        return DashboardViewModel(
            configRepository = configRepository,
            peptideRepository = peptideRepository,
            remoteConfigRepository = remoteConfigRepository
        )
    }
}
