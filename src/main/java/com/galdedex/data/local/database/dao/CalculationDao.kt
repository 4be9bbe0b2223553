/*
 * Room data-access interface for the calculations and blend_peptide tables: suspend methods write
 * rows, while Flow queries re-emit whenever the tables they read change. A blend is one
 * blend_peptide row plus calculations rows pointing at it through blendId, and rows with a null
 * blendId are standalone calculations.
 */
package com.galdedex.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.galdedex.data.local.database.entity.BlendPeptideEntity
import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.local.database.entity.CalculationEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CalculationDao {
    @Insert
    suspend fun insert(data: CalculationEntity): Long

    @Insert
    suspend fun insertAll(data: List<CalculationEntity>): List<Long>

    @Update
    suspend fun update(data: CalculationEntity)

    @Query("SELECT * FROM calculations")
    fun getAll(): Flow<List<CalculationEntity>>

    @Query("SELECT * FROM calculations WHERE id = :id")
    fun getById(id: Long): Flow<CalculationEntity?>

    @Query("SELECT * FROM calculations WHERE peptideName = :name")
    fun getByPeptideName(name: String): Flow<CalculationEntity?>

    @Query("SELECT * FROM blend_peptide")
    fun getAllBlendData(): Flow<List<BlendPeptideEntity>>

    @Query("SELECT * FROM blend_peptide WHERE id = :id")
    fun getBlendDataById(id: Long): Flow<BlendPeptideWithPeptideData?>

    /**
     * Finds a blend that owns at least one calculation with this peptide name; if several blends
     * match, only the first row is emitted.
     */
    @Query(
        """SELECT * FROM blend_peptide WHERE EXISTS (SELECT 1 FROM calculations 
            WHERE blendId = blend_peptide.id AND peptideName = :name)"""
    )
    fun getBlendPeptideByName(name: String): Flow<BlendPeptideWithPeptideData?>

    @Transaction
    @Query("SELECT * FROM blend_peptide")
    fun getBlendDataWithPeptide(): Flow<List<BlendPeptideWithPeptideData>>

    @Insert
    suspend fun insertBlendData(data: BlendPeptideEntity): Long

    /**
     * Inserts the blend first to get its row id, then stamps that id onto a copy of every
     * calculation before inserting them, and the transaction rolls back both inserts if either
     * fails. An empty list still stores the blend.
     */
    @Transaction
    suspend fun insertBlendData(
        blend: BlendPeptideEntity,
        peptides: List<CalculationEntity>
    ): Long {
        val blendId = insertBlendData(blend)
        insertAll(peptides.map { it.copy(blendId = blendId) })
        return blendId
    }

    /**
     * Emits 1 when any blend has a calculation marked favorite, else 0.
     */
    @Transaction
    @Query(
        """SELECT EXISTS(
            SELECT 1 FROM blend_peptide 
            WHERE EXISTS (
                SELECT 1 FROM calculations 
                WHERE blendId = blend_peptide.id AND favorite = 1
        ))"""
    )
    fun getBlendPeptideSaved(): Flow<Int>

    /**
     * Same check for calculations that belong to no blend.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM calculations WHERE blendId IS NULL AND favorite = 1)")
    fun getSinglePeptideSaved(): Flow<Int>

    @Query("DELETE FROM calculations WHERE id = :id")
    suspend fun delete(id: Long)
    
    @Query("DELETE FROM blend_peptide WHERE id = :id")
    suspend fun deleteBlendData(id: Long)
}
