/*
 * Forwards create, update, delete and lookup calls for injection sites straight to
 * InjectionSitesDao, with no caching or validation; writes are suspend calls and reads return the
 * DAO's Flows.
 */
package com.galdedex.data.repository

import com.galdedex.data.local.database.dao.InjectionSitesDao
import com.galdedex.data.local.database.entity.InjectionSitesEntity
import kotlinx.coroutines.flow.Flow

class InjectionSitesRepository(
    private val dao: InjectionSitesDao,
) {
  suspend fun insert(data: InjectionSitesEntity): Long = dao.insert(data)

  suspend fun update(data: InjectionSitesEntity) = dao.update(data)

  suspend fun delete(id: Long) = dao.delete(id)

  fun getAll(): Flow<List<InjectionSitesEntity>> = dao.getAll()

  fun getById(id: Long): Flow<InjectionSitesEntity?> = dao.getById(id)

  fun getByName(value: String): Flow<InjectionSitesEntity?> = dao.getByName(value)
}
