/*
 * Room row for a single peptide calculation: the vial's water and peptide amounts with units, the
 * desired dose with its unit, a syringe type, a note, and an optional blendId that links the row
 * to a blend. toPeptideCalculationModel copies these values into the model used for the
 * arithmetic.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails

@Entity(tableName = "peptide_calculation1")
data class CalculationEntity(
    @PrimaryKey(autoGenerate = true) val id: String?,
    val name: String,
    val syringeType: SyringeType,
    val vialWater: Double,
    val vialPeptide: Double,
    val vialPeptideUnit: MassUnit,
    val desiredAmount: Double,
    val desiredAmountUnit: MassUnit,
    val note: String,
    val blendId: Long? = null,
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Groups water, peptide and its unit into VialDetails; id, blendId and createdAt are not
     * carried into the model.
     */
    fun toPeptideCalculationModel(): PeptideCalculationModel {
        val vialDetails = VialDetails(
            waterMl = vialWater,
            peptide = vialPeptide,
            peptideUnit = vialPeptideUnit
        )

        return PeptideCalculationModel(
            name = name,
            syringeDetails = syringeType,
            vialDetails = vialDetails,
            desiredAmount = desiredAmount,
            desiredAmountUnit = desiredAmountUnit,
            note = note
        )
    }
}
