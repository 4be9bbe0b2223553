/*
 * Holds the form inputs as unparsed strings, empty by default, plus the chosen dose unit (MG by
 * default) and one dropdown option per MassUnit value.
 */
package com.galdedex.feature.recon_calculation

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.MassUnit

data class ReconCalculationState(
    val peptideAmountMg: String = "",
    val name: String = "",
    val desiredDose: String = "",
    val desiredDoseUnit: DropdownModel<MassUnit> = DropdownModel(
        displayValue = MassUnit.MG.name.lowercase().replaceFirstChar { it.uppercase() },
        data = MassUnit.MG
    ),
    val desiredDoseUnitList: List<DropdownModel<MassUnit>> = MassUnit.values().map {
        // Display text keeps only the first letter capitalised, so MG shows as "Mg".
        DropdownModel(
            displayValue = it.name.lowercase().replaceFirstChar { ch -> ch.uppercase() },
            data = it
        )
    }
) {
}
