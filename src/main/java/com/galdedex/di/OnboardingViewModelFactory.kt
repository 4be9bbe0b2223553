package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.onboarding.OnboardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания OnboardingViewModel.
 */
internal class OnboardingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Both lookups must succeed before construction, because Koin's get throws on a missing
        // definition.
        val configRepository = scope.get<ConfigRepository>()
        val remoteConfigRepository = scope.get<RemoteConfigRepository>()

        // Named arguments make the order of the lookups above irrelevant to the constructor.
        return OnboardingViewModel(
            configRepository = configRepository,
            remoteConfigRepository = remoteConfigRepository
        )
    }
}
