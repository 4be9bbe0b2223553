package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.AdaptyRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.paywall.PaywallViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания PaywallViewModel.
 */
internal class PaywallViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Koin's get throws if either repository has no definition in this scope, so nothing is
        // built partially.
        val adaptyRepository = scope.get<AdaptyRepository>()
        val remoteConfigRepository = scope.get<RemoteConfigRepository>()

        // Named arguments keep each repository on the right parameter regardless of lookup order.
        return PaywallViewModel(
            adaptyRepository = adaptyRepository,
            remoteConfigRepository = remoteConfigRepository
        )
    }
}
