package com.galdedex.data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.galdedex.data.local.database.dao.InjectionSitesDao
import com.galdedex.data.local.database.dao.InjectionSitesDao_Impl
import com.galdedex.data.local.database.dao.PeptideDao
import com.galdedex.data.local.database.dao.PeptideDao_Impl
import com.galdedex.data.local.database.dao.ScheduleDao
import com.galdedex.data.local.database.dao.ScheduleDao_Impl

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PeptideDatabase_Impl : PeptideDatabase() {
  private val _scheduleDao: Lazy<ScheduleDao> = lazy {
    ScheduleDao_Impl(this)
  }

  private val _injectionSitesDao: Lazy<InjectionSitesDao> = lazy {
    InjectionSitesDao_Impl(this)
  }

  private val _peptideDao: Lazy<PeptideDao> = lazy {
    PeptideDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "76c24f6e9ac6d091db587b3592b62ccb", "7289b91f05211cebe540aabb7e59cee9") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `schedule` (`id` INTEGER, `name` TEXT NOT NULL, `repeatMode` TEXT NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `dose` REAL NOT NULL, `time` TEXT NOT NULL, `intervalInDays` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `injection_sites` (`id` INTEGER, `name` TEXT NOT NULL, `bodyArea` TEXT NOT NULL, `position` TEXT NOT NULL, `restPeriod` INTEGER NOT NULL, `note` TEXT, `peptideName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `peptide_data` (`id` INTEGER, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `halfLife` TEXT NOT NULL, `dosage` TEXT NOT NULL, `cycle` TEXT NOT NULL, `restPeriod` TEXT NOT NULL, `usage` TEXT NOT NULL, `mechanism` TEXT NOT NULL, `benefit` TEXT NOT NULL, `sideEffect` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76c24f6e9ac6d091db587b3592b62ccb')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `schedule`")
        connection.execSQL("DROP TABLE IF EXISTS `injection_sites`")
        connection.execSQL("DROP TABLE IF EXISTS `peptide_data`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSchedule: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "name" to TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "repeatMode" to TableInfo.Column("repeatMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "monday" to TableInfo.Column("monday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "tuesday" to TableInfo.Column("tuesday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "wednesday" to TableInfo.Column("wednesday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "thursday" to TableInfo.Column("thursday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "friday" to TableInfo.Column("friday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "saturday" to TableInfo.Column("saturday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "sunday" to TableInfo.Column("sunday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "startDate" to TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "endDate" to TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "dose" to TableInfo.Column("dose", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "time" to TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "intervalInDays" to TableInfo.Column("intervalInDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "createdAt" to TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysSchedule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSchedule: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSchedule: TableInfo = TableInfo("schedule", _columnsSchedule, _foreignKeysSchedule,
            _indicesSchedule)
        val _existingSchedule: TableInfo = read(connection, "schedule")
        if (!_infoSchedule.equals(_existingSchedule)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |schedule(com.galdedex.data.local.database.entity.ScheduleEntity).
              | Expected:
              |""".trimMargin() + _infoSchedule + """
              |
              | Found:
              |""".trimMargin() + _existingSchedule)
        }
        val _columnsInjectionSites: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "name" to TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "bodyArea" to TableInfo.Column("bodyArea", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "position" to TableInfo.Column("position", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "restPeriod" to TableInfo.Column("restPeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "note" to TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "peptideName" to TableInfo.Column("peptideName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "createdAt" to TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysInjectionSites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInjectionSites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInjectionSites: TableInfo = TableInfo("injection_sites",
            _columnsInjectionSites, _foreignKeysInjectionSites, _indicesInjectionSites)
        val _existingInjectionSites: TableInfo = read(connection, "injection_sites")
        if (!_infoInjectionSites.equals(_existingInjectionSites)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |injection_sites(com.galdedex.data.local.database.entity.InjectionSitesEntity).
              | Expected:
              |""".trimMargin() + _infoInjectionSites + """
              |
              | Found:
              |""".trimMargin() + _existingInjectionSites)
        }
        val _columnsPeptideData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "name" to TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "description" to TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "halfLife" to TableInfo.Column("halfLife", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "dosage" to TableInfo.Column("dosage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "cycle" to TableInfo.Column("cycle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "restPeriod" to TableInfo.Column("restPeriod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "usage" to TableInfo.Column("usage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "mechanism" to TableInfo.Column("mechanism", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "benefit" to TableInfo.Column("benefit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "sideEffect" to TableInfo.Column("sideEffect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "createdAt" to TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysPeptideData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPeptideData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPeptideData: TableInfo = TableInfo("peptide_data", _columnsPeptideData,
            _foreignKeysPeptideData, _indicesPeptideData)
        val _existingPeptideData: TableInfo = read(connection, "peptide_data")
        if (!_infoPeptideData.equals(_existingPeptideData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |peptide_data(com.galdedex.data.local.database.entity.PeptideDataEntity).
              | Expected:
              |""".trimMargin() + _infoPeptideData + """
              |
              | Found:
              |""".trimMargin() + _existingPeptideData)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "schedule", "injection_sites",
        "peptide_data")
  }

  public override fun clearAllTables() {
    super.performClear(false, "schedule", "injection_sites", "peptide_data")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ScheduleDao::class, ScheduleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InjectionSitesDao::class, InjectionSitesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PeptideDao::class, PeptideDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override val scheduleDao: ScheduleDao
    get() = _scheduleDao.value

  public override val injectionSitesDao: InjectionSitesDao
    get() = _injectionSitesDao.value

  public override val peptideDao: PeptideDao
    get() = _peptideDao.value
}
