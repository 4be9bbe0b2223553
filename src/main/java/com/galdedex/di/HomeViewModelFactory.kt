package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.InjectionSitesRepository
import com.galdedex.data.repository.ScheduleRepository
import com.galdedex.feature.home.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания HomeViewModel.
 */
internal class HomeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // All three repositories come from the same scope. A missing definition for any of them
        // makes get throw, and no view model is returned.
        val scheduleRepository = scope.get<ScheduleRepository>()
        val injectionSitesRepository = scope.get<InjectionSitesRepository>()
        val configRepository = scope.get<ConfigRepository>()

        // Named arguments keep the mapping correct whatever the lookup order.
        return HomeViewModel(
            scheduleRepository = scheduleRepository,
            injectionSitesRepository = injectionSitesRepository,
            configRepository = configRepository
        )
    }
}
