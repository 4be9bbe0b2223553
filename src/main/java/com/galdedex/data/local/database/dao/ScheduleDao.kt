/*
 * Declares Room access to the schedule table: Flow reads that emit again on change, and suspending
 * writes.
 */
package com.galdedex.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.galdedex.data.local.database.entity.ScheduleEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ScheduleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: ScheduleEntity): Long

    @Query("SELECT * FROM schedule ORDER BY name DESC")
    fun getAll(): Flow<List<ScheduleEntity?>>

    @Query("SELECT * FROM schedule WHERE id= :id")
    fun getById(id: Long): Flow<ScheduleEntity?>

    @Query("DELETE FROM schedule WHERE id= :id")
    suspend fun delete(id: Long)

    /**
     * The row is matched by primary key; with REPLACE, a unique-constraint clash deletes the
     * clashing row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(data: ScheduleEntity)

    /**
     * name is a LIKE pattern as passed; the Flow emits the first matching row or null.
     */
    @Query("Select * from schedule Where name LIKE :name")
    fun getByName(name: String): Flow<ScheduleEntity?>
}
