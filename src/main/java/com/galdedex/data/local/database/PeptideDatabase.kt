/*
 * Declares the Room database over the schedule, injection_sites and peptide_data tables and
 * exposes three DAOs as abstract properties, which the generated implementation creates lazily on
 * first access.
 */
package com.galdedex.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.galdedex.data.local.database.dao.InjectionSitesDao
import com.galdedex.data.local.database.dao.PeptideDao
import com.galdedex.data.local.database.dao.ScheduleDao
import com.galdedex.data.local.database.entity.InjectionSitesEntity
import com.galdedex.data.local.database.entity.PeptideDataEntity
import com.galdedex.data.local.database.entity.ScheduleEntity

/**
 * Changing any entity's columns without raising version makes schema validation fail when the
 * database opens.
 */
@Database(
    entities = [ScheduleEntity::class,
        InjectionSitesEntity::class,PeptideDataEntity::class],
    version = 2,
    exportSchema = true
)
abstract class PeptideDatabase:RoomDatabase() {
    abstract val scheduleDao:ScheduleDao
    abstract val injectionSitesDao:InjectionSitesDao
    abstract val peptideDao:PeptideDao

}
