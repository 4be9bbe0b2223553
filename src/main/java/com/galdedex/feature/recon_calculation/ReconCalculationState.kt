package com.galdedex.feature.recon_calculation

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.MassUnit

/**
 * Amounts stay as the raw typed text, so empty or partial input is kept; the dose unit defaults to
 * MG.
 */
data class ReconCalculationState(
    val peptideAmountMg: String = "",
    val name: String = "",
    val desiredDose: String = "",
    val desiredDoseUnit: DropdownModel<MassUnit> = DropdownModel(
        name = MassUnit.MG.name.lowercase().replaceFirstChar { it.uppercase() },
        value = MassUnit.MG
    ),
    val desiredDoseUnitList: List<DropdownModel<MassUnit>> = MassUnit.values().map {
        DropdownModel(
            name = it.name.lowercase().replaceFirstChar { ch -> ch.uppercase() },
            value = it
        )
    }
) {
}
