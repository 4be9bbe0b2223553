/*
 * Holds the input for one peptide in a blend, keeping amounts as unparsed strings beside mass-unit
 * dropdown choices.
 */
package com.galdedex.feature.blend_peptide

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.MassUnit

/**
 * By default the vial peptide is in milligrams and the desired amount in micrograms, each labelled
 * by its lowercase unit name, and the item starts expanded.
 */
data class BlendPeptideItemState(
    val name: String = "",
    val vialWaterMl: String = "",
    val vialPeptide: String = "",
    val vialPeptideUnit: DropdownModel<MassUnit> =
        DropdownModel(
            displayValue = MassUnit.MG.name.lowercase(),
            data = MassUnit.MG,
        ),
    val desiredAmount: String = "",
    val desiredAmountUnit: DropdownModel<MassUnit> =
        DropdownModel(
            displayValue = MassUnit.MCG.name.lowercase(),
            data = MassUnit.MCG,
        ),
    val expanded: Boolean = true,
)
