/*
 * Room row for a saved reconstitution: a peptide amount in mg and a target concentration with its
 * unit, plus a helper that derives solvent volume from them.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galdedex.data.model.MassUnit
import com.galdedex.other.toMg

/**
 * The String key has no autoGenerate, so callers must supply the id themselves.
 */
@Entity(tableName = "reconstitution")
data class ReconCalculationEntity(
    @PrimaryKey val id: String?,
    val name: String,
    val peptideAmountMg: Double,
    val desiredConcentration: Double,
    val desiredConcentrationUnit: MassUnit,
    val createdAt: Long = System.currentTimeMillis()
)
{
    // Returns the volume of solvent (BAC water)
    fun calculateSolventVolume(): Double {
        // toMg is applied with the stored unit before the value is used as the divisor.
        val calculationValue = (desiredConcentration).toMg(desiredConcentrationUnit)
        // Example: 5 mg at 0.25 gives 5 / 0.25 * 0.1 ≈ 2.0; a zero concentration yields Infinity.
        return (this.peptideAmountMg / calculationValue * 0.1f)
    }
}
