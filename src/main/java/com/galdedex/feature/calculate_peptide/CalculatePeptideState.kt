/*
 * Holds the inputs for a peptide dose calculation as one immutable record, with each amount kept
 * as raw text beside its mass unit.
 */
package com.galdedex.feature.calculate_peptide

import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.SyringeType
import com.galdedex.feature.home.HomePage
import com.galdedex.feature.home.HomePages

/**
 * syringeType starts null rather than U100, desired amounts default to MCG while peptide amounts
 * default to MG, and availablePage starts as HomePages.visiblePages.
 */
data class CalculatePeptideState(
    val name: String = "",
    val syringeType: SyringeType? = null,
    val syringeUnit: String = "",
    val syringeTickMarks: String = "",
    val syringeVolume: String = "",
    val vialWater: String = "",
    val desiredAmount: String = "",
    val desiredAmountUnit: MassUnit = MassUnit.MCG,
    val peptideAmount: String = "",
    val peptideAmountUnit: MassUnit = MassUnit.MG,
    val availablePage: List<HomePage> = HomePages.visiblePages,
)
