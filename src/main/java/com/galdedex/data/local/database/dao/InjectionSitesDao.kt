/*
 * Room data-access interface for the injection_sites table, with suspend writes and Flow reads
 * that re-emit whenever the table changes.
 */
package com.galdedex.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.galdedex.data.local.database.entity.InjectionSitesEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface InjectionSitesDao {
    /**
     * REPLACE deletes any row that clashes on a key or unique constraint and inserts this one
     * instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: InjectionSitesEntity): Long

    @Update
    suspend fun update(data: InjectionSitesEntity)

    @Query("SELECT * FROM injection_sites")
    fun getAll(): Flow<List<InjectionSitesEntity>>

    @Query("SELECT * FROM injection_sites WHERE id = :id")
    fun getById(id: Long): Flow<InjectionSitesEntity?>

    /**
     * Matches the name without regard to case, and emits at most one row.
     */
    @Query("SELECT * FROM injection_sites WHERE lower(name) = lower(:name) limit 1")
    fun getByName(name: String): Flow<InjectionSitesEntity?>

    @Query("DELETE FROM injection_sites WHERE id = :id")
    suspend fun delete(id: Long)
}
