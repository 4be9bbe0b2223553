/*
 * Creates ReconCalculationViewModel with no constructor arguments, so nothing is resolved from the
 * scope and the parameters are ignored.
 */
package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.feature.recon_calculation.ReconCalculationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelModuleReconCalculationViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
            ReconCalculationViewModel()
}
