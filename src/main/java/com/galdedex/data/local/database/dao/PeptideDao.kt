/*
 * Room data-access interface for the peptide_data table: Flow reads, plus bulk insert and clear.
 */
package com.galdedex.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.galdedex.data.local.database.entity.PeptideDataEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PeptideDao {
    @Query("SELECT * FROM peptide_data where id = :id")
    fun getById(id: Long): Flow<PeptideDataEntity?>

    @Query("SELECT * FROM peptide_data")
    fun getAll(): Flow<List<PeptideDataEntity>>

    /**
     * Substring match: the query is wrapped in %, so any '%' or '_' typed in it acts as a
     * wildcard, and LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM peptide_data WHERE name LIKE '%' || :query || '%'")
    fun search(query: String): Flow<List<PeptideDataEntity>>

    @Insert
    suspend fun insertAll(data: List<PeptideDataEntity>)
    
    @Query("DELETE FROM peptide_data")
    suspend fun deleteAll()
}
