package com.galdedex.component

import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails

/** A sample calculation for previews: 5 mg in 2 ml, 250 mcg a dose, on a U-100 syringe. */
internal fun singlePeptide() = PeptideCalculationModel(
    name = "BPC-157",
    syringeDetails = SyringeType.U100,
    vialDetails = VialDetails(waterMl = 2.0, peptide = 5.0, peptideUnit = MassUnit.MG),
    desiredAmount = 250.0,
    desiredAmountUnit = MassUnit.MCG,
)
