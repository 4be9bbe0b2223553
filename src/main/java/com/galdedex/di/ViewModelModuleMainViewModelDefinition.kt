/*
 * Creates MainViewModel for Koin with the ConfigRepository from the scope, and returns it as a
 * plain ViewModel.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.main.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModuleMainViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Parameters passed at injection time are ignored.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            MainViewModel(scope.get<ConfigRepository>(null, null))
}
