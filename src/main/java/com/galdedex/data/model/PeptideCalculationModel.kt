/*
 * Parcelable dosing model that turns a vial's peptide amount, water volume and syringe scale into
 * draw volume, syringe ticks, concentrations and dose counts, converting amounts with toMg or
 * toMcg before dividing.
 */
package com.galdedex.data.model

import android.os.Parcelable
import com.galdedex.other.toMcg
import com.galdedex.other.toMg
import kotlinx.parcelize.Parcelize

@Parcelize
data class PeptideCalculationModel(
    val name: String,
    val syringeDetails: SyringeType,
    val vialDetails: VialDetails,
    val desiredAmount: Double,
    val desiredAmountUnit: MassUnit,
    val note: String = "",
    val id : String? = null
): Parcelable {
    fun calculateVolume(): Double {
        val desiredAmountMg = desiredAmount.toMg(desiredAmountUnit)
        val concentrationMgPerMl = vialDetails.peptide.toMg(vialDetails.peptideUnit) / vialDetails.waterMl
        // Volume in ml, e.g. 0.25 mg desired from a 5 mg vial in 2 ml gives 0.25 / 2.5 = 0.1 ml.
        return desiredAmountMg / concentrationMgPerMl
    }

    fun calculateSyringeTicks(): Double {
        // Ml per tick, e.g. 1 ml over 100 ticks is 0.01, so 0.1 ml reads as 10 ticks.
        val interval = syringeDetails.maxMl / syringeDetails.tick
        return calculateVolume() / interval
    }

    fun calculateConcentrationInVial(): Double {
        val totalMcg = vialDetails.peptide.toMcg(vialDetails.peptideUnit)
        return totalMcg / vialDetails.waterMl
    }

    fun calculateConcentrationPerUnit(): Double {
        val oneUnitVolume = syringeDetails.maxMl / syringeDetails.tick
        return (calculateConcentrationInVial() * oneUnitVolume)
    }

    fun calculateUnitDose(): Double {
        val concentration = calculateConcentrationPerUnit()
        return desiredAmount.toMcg(desiredAmountUnit) / concentration
    }
    fun calculateDoseInVial(): Double {
        val desiredMcg = desiredAmount.toMcg(desiredAmountUnit)
        val vialMcg = vialDetails.peptide.toMcg(vialDetails.peptideUnit)
        // Number of desired doses the vial holds.
        return vialMcg / desiredMcg
    }

    fun calculateRequiredPeptide(minimumDose: Double): Double {
        val peptideMcg = vialDetails.peptide.toMcg(vialDetails.peptideUnit)
        // Division runs left to right, so this equals desiredMcg times minimumDose.
        return (peptideMcg / 1/calculateDoseInVial()) * minimumDose
    }

    fun calculateRequiredConcentration(minimumDose: Double): Double {
        val peptideMcg = calculateRequiredPeptide(minimumDose)
        val concentration = calculateConcentrationInVial()
        // Divides mcg by mcg per ml, giving ml.
        return peptideMcg / concentration
    }

    fun getDesiredAmountMg(): Double {
        return desiredAmount.toMg(desiredAmountUnit)
    }

    fun getSyringeInterval(): Double {
        return syringeDetails.maxMl / syringeDetails.tick
    }
}
