/*
 * Adapts the view model's save call into a no-argument callback for UI code.
 */
package com.galdedex.feature.dashboard

import com.galdedex.feature.calculation_result.CalculateResultViewModel

class SaveDataAction(private val viewModel: CalculateResultViewModel) : () -> Unit {
    override fun invoke() = viewModel.saveData()
}
