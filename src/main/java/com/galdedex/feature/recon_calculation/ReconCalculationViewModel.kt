/*
 * Keeps one immutable ReconCalculationState in a StateFlow and swaps in a modified copy whenever a
 * form field changes, so collectors see every edit. Inputs stay raw strings; nothing is parsed or
 * validated here.
 */
package com.galdedex.feature.recon_calculation

import androidx.lifecycle.ViewModel
import com.galdedex.component.DropdownModel
import com.galdedex.data.model.MassUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReconCalculationViewModel : ViewModel() {
    private val _state = MutableStateFlow(ReconCalculationState())
    val state: StateFlow<ReconCalculationState> = _state.asStateFlow()

    fun updatePeptideAmount(amount: String) {
        _state.value = _state.value.copy(peptideAmountMg = amount)
    }

    fun updateDesiredDose(dose: String) {
        _state.value = _state.value.copy(desiredDose = dose)
    }

    /**
     * The whole DropdownModel is stored so the shown label and its MassUnit stay paired.
     */
    fun updateDesiredDoseUnit(unit: DropdownModel<MassUnit>) {
        _state.value = _state.value.copy(desiredDoseUnit = unit)
    }

    fun updateName(name: String) {
        _state.value = _state.value.copy(name = name)
    }
}
