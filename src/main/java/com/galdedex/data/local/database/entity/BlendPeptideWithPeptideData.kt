/*
 * Loads a blend together with every calculation row whose blendId matches the blend's id, and
 * turns those rows into mixing instructions and numbers for display. Each method converts the rows
 * to PeptideCalculationModel again and works from the smallest calculateDoseInVial value among
 * them. That shared value sets how much of each reconstituted peptide goes into the blend vial.
 * Text methods return HTML-tagged strings with values passed through formatDecimal, and numeric
 * methods expose the same quantities to callers. Methods that use minBy or first throw
 * NoSuchElementException when the blend has no peptides.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.other.formatDecimal
import com.galdedex.other.toMcg

class BlendPeptideWithPeptideData(
    @Embedded val blend: BlendPeptideEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "blendId"
    )
    val peptides: List<CalculationEntity>,

    ) {
    /**
     * Gives one line per peptide, in list order: its vial water in mL, and that volume divided by
     * the syringe interval. For example, 2 mL with an interval of 0.01 reads as 200 units.
     */
    fun peptideReconstitution(): List<String> {
        return peptides.map {
            val peptideModel = it.toPeptideCalculationModel()
            "Add <b>${formatDecimal(peptideModel.vialDetails.waterMl)} mL</b> (${
                formatDecimal(
                    peptideModel.vialDetails.waterMl /
                            peptideModel.getSyringeInterval()
                )
            } units) " +
                    "of BAC water to <b>${peptideModel.name}</b>"
        }
    }

    /**
     * Starts with an instruction that names the blend vial, then adds one transfer line per
     * peptide in list order. The volume left behind is the vial water minus the transferred
     * volume.
     */
    fun combiningBlend(): List<String> {
        val messages: MutableList<String> = mutableListOf()
        messages.add(
            "Use a new vial as your blend container named ${blend.name}"
        )
        val peptideModels = peptides.map { it.toPeptideCalculationModel() }
        // Taking the smallest calculateDoseInVial value gives one shared count, and each peptide's
        // transfer volume is then computed for that count.
        val dose = peptideModels.minBy { it.calculateDoseInVial() }.calculateDoseInVial()
        peptideModels.forEach {
            val requiredConcentration =
                it.calculateRequiredConcentration(dose)
            val msg =
                "Transfer <b>${formatDecimal(requiredConcentration)} mL</b> (${
                    formatDecimal(
                        requiredConcentration /
                                it.getSyringeInterval()
                    )
                } units) " +
                        "of reconstituted <b>${it.name}</b> into the new vial (leaving <b>${
                            formatDecimal(
                                it.vialDetails.waterMl -
                                        requiredConcentration
                            )
                        } mL</b> behind)."
            messages.add(msg)

        }
        return messages

    }

    fun result(): String {
        val peptideModels = peptides.map { it.toPeptideCalculationModel() }
        val dose = peptideModels.minBy { it.calculateDoseInVial() }.calculateDoseInVial()
        // Blend volume is the sum of every peptide's transfer volume; for example, 1.2 mL plus 0.8
        // mL gives 2.0 mL.
        val totalVolume = peptideModels.sumOf {
            it.calculateRequiredConcentration(dose)
        }
        val weights = peptideModels.map { it.calculateRequiredPeptide(dose) / totalVolume }

        var isEqual = true
        if (weights.isNotEmpty()) {
            val first = weights.first()
            isEqual = weights.all { it == first }
        }
        // Only the first peptide's weight sets the draw: its desired amount in mcg divided by that
        // weight, then divided by the syringe interval. For example, 250 mcg over a weight of 500
        // with an interval of 0.01 gives 50.
        val first = peptideModels.first().calculateRequiredPeptide(dose) / totalVolume
        val peptideModel = peptideModels.first()
        val syringeResult =
            peptideModel.desiredAmount.toMcg(peptideModel.desiredAmountUnit) / first / peptideModel.getSyringeInterval()
        return "You now have <b>${formatDecimal(dose)}</b> equal doses of each peptide in your new vial " +
                "(<b>${formatDecimal(totalVolume)} mL</b> total). " +
                "Draw approximately <b>${formatDecimal(syringeResult)} units</b> to get your desired dose of each peptide in the blend."


    }

    /**
     * Yields the same figure as the draw in result(): syringeContent divided by the first
     * peptide's syringe interval.
     */
    fun getSyringeUnit(): Double {
        val peptideModels = peptides.map { it.toPeptideCalculationModel() }
        return syringeContent() / peptideModels.first().getSyringeInterval()
    }

    /**
     * Repeats the first-peptide weight calculation from result() and returns the desired mcg
     * divided by that weight, before any scaling by the syringe interval.
     */
    fun syringeContent(): Double {
        val peptideModels = peptides.map { it.toPeptideCalculationModel() }
        val dose = peptideModels.minBy { it.calculateDoseInVial() }.calculateDoseInVial()

        val peptideModel = peptideModels.first()
        val totalVolume = peptideModels.sumOf {
            it.calculateRequiredConcentration(dose)
        }

        val firstWeight =
            peptideModel.calculateRequiredPeptide(dose) / totalVolume

        return peptideModel.desiredAmount.toMcg(peptideModel.desiredAmountUnit) / firstWeight
    }

    /**
     * Returns the shared dose count that the other methods compute internally.
     */
    fun getDoses(): Double {
        val peptideModels = peptides.map { it.toPeptideCalculationModel() }
        return peptideModels.minBy { it.calculateDoseInVial() }.calculateDoseInVial()
    }

    /**
     * Sums each peptide's calculateUnitDose times its own syringe interval, without using the
     * minimum dose; an empty list returns 0.0.
     */
    fun injectUnit(): Double {
        val peptideModels = peptides.map { it.toPeptideCalculationModel() }
        var totalUnit = 0.0
        peptideModels.forEach {
            totalUnit += (it.calculateUnitDose() * it.getSyringeInterval())
        }
        return totalUnit
    }

}
