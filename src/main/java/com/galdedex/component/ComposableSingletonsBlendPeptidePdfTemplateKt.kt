package com.galdedex.component

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails

internal object `ComposableSingletons$BlendPeptidePdfTemplateKt` {
    /**
     * key1 carries change bits: when bits 0–1 equal 0b10 (key1 = 2) and bit 0 is clear, the
     * composer may skip the body. With key1 = 1 or 3 the body always runs, because bit 0 forces
     * execution.
     */
    internal val `lambda$196609242` = composableLambdaInstance(
        196609242,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // All four entries are identical, so any difference between rendered rows comes
                // from their position in the list, not their data. Each dose is 400 MCG, which is
                // 0.4 mg against 2.0 mg in the vial, one fifth of it. The last three arguments are
                // positional and must keep the order of BlendPeptidePdfTemplate's parameters.
                BlendPeptidePdfTemplate(
                    userNote = "Note",
                    template = "",
                    peptideCalculations = listOf(
                        PeptideCalculationModel(
                            selectedPeptideName = "EC-2100",
                            selectedSyringe = SyringeType.U100,
                            vial = VialDetails(
                                totalMilligrams = 2.0,
                                bacteriostaticWaterAdded = 5.0,
                                bacteriostaticWaterUnit = MassUnit.MG
                            ),
                            dose = 400.0,
                            doseUnit = MassUnit.MCG
                        ),
                        PeptideCalculationModel(
                            selectedPeptideName = "EC-2100",
                            selectedSyringe = SyringeType.U100,
                            vial = VialDetails(
                                totalMilligrams = 2.0,
                                bacteriostaticWaterAdded = 5.0,
                                bacteriostaticWaterUnit = MassUnit.MG
                            ),
                            dose = 400.0,
                            doseUnit = MassUnit.MCG
                        ),
                        PeptideCalculationModel(
                            selectedPeptideName = "EC-2100",
                            selectedSyringe = SyringeType.U100,
                            vial = VialDetails(
                                totalMilligrams = 2.0,
                                bacteriostaticWaterAdded = 5.0,
                                bacteriostaticWaterUnit = MassUnit.MG
                            ),
                            dose = 400.0,
                            doseUnit = MassUnit.MCG
                        ),
                        PeptideCalculationModel(
                            selectedPeptideName = "EC-2100",
                            selectedSyringe = SyringeType.U100,
                            vial = VialDetails(
                                totalMilligrams = 2.0,
                                bacteriostaticWaterAdded = 5.0,
                                bacteriostaticWaterUnit = MassUnit.MG
                            ),
                            dose = 400.0,
                            doseUnit = MassUnit.MCG
                        )
                    ),
                    emptyList(),
                    emptyList(),
                    ""
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit

    /**
     * Same data as the previous instance; the only difference is the Surface wrapper, so the two
     * can be compared to see what the wrapper changes.
     */
    internal val `lambda$1007051839` = composableLambdaInstance(
        1007051839,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // Surface supplies the Material theme's surface colour and a matching content
                // colour, so text and background in the template follow the theme rather than the
                // defaults.
                Surface {
                    BlendPeptidePdfTemplate(
                        userNote = "Note",
                        template = "",
                        peptideCalculations = listOf(
                            PeptideCalculationModel(
                                selectedPeptideName = "EC-2100",
                                selectedSyringe = SyringeType.U100,
                                vial = VialDetails(
                                    totalMilligrams = 2.0,
                                    bacteriostaticWaterAdded = 5.0,
                                    bacteriostaticWaterUnit = MassUnit.MG
                                ),
                                dose = 400.0,
                                doseUnit = MassUnit.MCG
                            ),
                            PeptideCalculationModel(
                                selectedPeptideName = "EC-2100",
                                selectedSyringe = SyringeType.U100,
                                vial = VialDetails(
                                    totalMilligrams = 2.0,
                                    bacteriostaticWaterAdded = 5.0,
                                    bacteriostaticWaterUnit = MassUnit.MG
                                ),
                                dose = 400.0,
                                doseUnit = MassUnit.MCG
                            ),
                            PeptideCalculationModel(
                                selectedPeptideName = "EC-2100",
                                selectedSyringe = SyringeType.U100,
                                vial = VialDetails(
                                    totalMilligrams = 2.0,
                                    bacteriostaticWaterAdded = 5.0,
                                    bacteriostaticWaterUnit = MassUnit.MG
                                ),
                                dose = 400.0,
                                doseUnit = MassUnit.MCG
                            ),
                            PeptideCalculationModel(
                                selectedPeptideName = "EC-2100",
                                selectedSyringe = SyringeType.U100,
                                vial = VialDetails(
                                    totalMilligrams = 2.0,
                                    bacteriostaticWaterAdded = 5.0,
                                    bacteriostaticWaterUnit = MassUnit.MG
                                ),
                                dose = 400.0,
                                doseUnit = MassUnit.MCG
                            )
                        ),
                        emptyList(),
                        emptyList(),
                        ""
                    )
                }
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit
}
