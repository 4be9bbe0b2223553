/*
 * Declares Room access to the recon_calc table: reads return Flows that emit again when the table
 * changes, and writes suspend.
 */
package com.galdedex.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.galdedex.data.local.database.entity.ReconCalculationEntity

import kotlinx.coroutines.flow.Flow

@Dao
internal interface ReconCalculationDao {
    /**
     * REPLACE overwrites a row that has the same key; the returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: ReconCalculationEntity): Long

    @Query("SELECT * FROM recon_calc ORDER BY name DESC")
    fun getAll(): Flow<List<ReconCalculationEntity?>>

    @Query("SELECT * FROM recon_calc WHERE id= :id")
    fun getById(id: Long): Flow<ReconCalculationEntity?>

    @Query("DELETE FROM recon_calc WHERE id= :id")
    suspend fun delete(id: Long)

    @Query("SELECT COUNT(id) FROM recon_calc")
    fun getSavedCount(): Flow<Int>

    /**
     * name is used as a LIKE pattern as passed; the Flow emits the first matching row, or null.
     */
    @Query("SELECT * FROM recon_calc WHERE name LIKE :name")
    fun getByName(name: String): Flow<ReconCalculationEntity?>
}
