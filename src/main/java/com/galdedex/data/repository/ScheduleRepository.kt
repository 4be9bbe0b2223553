/*
 * Passes schedule writes and lookups through to ScheduleDao and adds one Flow transform on the
 * list query.
 */
package com.galdedex.data.repository

import com.galdedex.data.local.database.dao.ScheduleDao
import com.galdedex.data.local.database.entity.ScheduleEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ScheduleRepository(
    private val scheduleDao: ScheduleDao,
) {
  suspend fun insert(data: ScheduleEntity): Long = scheduleDao.insert(data)

  suspend fun delete(id: Long) = scheduleDao.delete(id)

  suspend fun update(data: ScheduleEntity) = scheduleDao.update(data)

  /**
   * Each list the DAO emits is passed on with null entries dropped, which gives collectors a
   * non-nullable element type; that is the only filtering applied here.
   */
  fun getFutureSchedules(): Flow<List<ScheduleEntity>> = scheduleDao.getAll().map { it.filterNotNull() }

  fun getSchedule(id: Long): Flow<ScheduleEntity?> = scheduleDao.getById(id)

  fun getByName(value: String): Flow<ScheduleEntity?> = scheduleDao.getByName(value)
}
