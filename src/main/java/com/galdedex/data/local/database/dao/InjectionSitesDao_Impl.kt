/*
 * Implements InjectionSitesDao on Room's connection API. Writes go through performSuspending
 * inside a transaction, using adapters built once in init that bind an InjectionSitesEntity's
 * eight fields to statement parameters. Reads use createFlow, which runs the query again whenever
 * the injection_sites table is invalidated and maps each row back into an InjectionSitesEntity.
 * All members share the single RoomDatabase passed to the constructor.
 */
package com.galdedex.data.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.galdedex.data.local.database.entity.InjectionSitesEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL", "UNREACHABLE_CODE"])
/**
 * Receives the database that every adapter and query below runs against.
 */
public class InjectionSitesDao_Impl(
  __db: RoomDatabase,
) : InjectionSitesDao {
  private val __db: RoomDatabase

  /**
   * Built once and reused by insert; its SQL uses INSERT OR REPLACE to match the interface's
   * REPLACE strategy.
   */
  private val __insertAdapterOfInjectionSitesEntity: EntityInsertAdapter<InjectionSitesEntity>

  /**
   * Used by update; binds the same columns, plus the id again for the WHERE clause.
   */
  private val __updateAdapterOfInjectionSitesEntity:
      EntityDeleteOrUpdateAdapter<InjectionSitesEntity>

  /**
   * The adapters are created here once, after __db is set, so every call reuses the same SQL and
   * binding logic.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfInjectionSitesEntity = object :
        EntityInsertAdapter<InjectionSitesEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `injection_sites` (`id`,`name`,`bodyArea`,`position`,`restPeriod`,`note`,`peptideName`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InjectionSitesEntity) {
        // A null id binds NULL; if id is the table's integer primary key, SQLite then assigns a
        // fresh key.
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        // Positions 1 to 8 follow the column list in the INSERT text, and reordering either side
        // would shift values into the wrong columns.
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.bodyArea)
        statement.bindText(4, entity.position)
        // restPeriod is an Int, but SQLite integers are bound as Long.
        statement.bindLong(5, entity.restPeriod.toLong())
        // note is the only nullable text column, so it is the only text bound conditionally.
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpNote)
        }
        statement.bindText(7, entity.peptideName)
        statement.bindLong(8, entity.createdAt)
      }
    }
    this.__updateAdapterOfInjectionSitesEntity = object :
        EntityDeleteOrUpdateAdapter<InjectionSitesEntity>() {
      // UPDATE OR ABORT fails the statement with an exception on a constraint violation instead of
      // resolving it.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `injection_sites` SET `id` = ?,`name` = ?,`bodyArea` = ?,`position` = ?,`restPeriod` = ?,`note` = ?,`peptideName` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: InjectionSitesEntity) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.bodyArea)
        statement.bindText(4, entity.position)
        statement.bindLong(5, entity.restPeriod.toLong())
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpNote)
        }
        statement.bindText(7, entity.peptideName)
        statement.bindLong(8, entity.createdAt)
        // Parameter 9 is the WHERE key; with a null id, id = NULL matches no row, so nothing is
        // updated.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId_1)
        }
      }
    }
  }

  /**
   * The false and true arguments run the block on a writable connection inside a transaction; the
   * call returns the row id SQLite reports for the inserted row.
   */
  public override suspend fun insert(data: InjectionSitesEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfInjectionSitesEntity.insertAndReturnId(_connection, data)
    _result
  }

  /**
   * handle returns the count of changed rows, which is discarded here; updating a missing id
   * changes nothing and does not throw.
   */
  public override suspend fun update(data: InjectionSitesEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfInjectionSitesEntity.handle(_connection, data)
  }

  public override fun getAll(): Flow<List<InjectionSitesEntity>> {
    val _sql: String = "SELECT * FROM injection_sites"
    // Passing the table name lets the flow emit a fresh list each time injection_sites changes.
    return createFlow(__db, false, arrayOf("injection_sites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name, so the mapping does not depend on the column
        // order of SELECT *, and a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBodyArea: Int = getColumnIndexOrThrow(_stmt, "bodyArea")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRestPeriod: Int = getColumnIndexOrThrow(_stmt, "restPeriod")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfPeptideName: Int = getColumnIndexOrThrow(_stmt, "peptideName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<InjectionSitesEntity> = mutableListOf()
        // step advances one row at a time and returns false after the last, so an empty table
        // yields an empty list.
        while (_stmt.step()) {
          val _item: InjectionSitesEntity
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBodyArea: String
          _tmpBodyArea = _stmt.getText(_columnIndexOfBodyArea)
          val _tmpPosition: String
          _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          val _tmpRestPeriod: Int
          // toInt keeps only the low 32 bits, so a stored 4294967301 would read back as 5.
          _tmpRestPeriod = _stmt.getLong(_columnIndexOfRestPeriod).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpPeptideName: String
          _tmpPeptideName = _stmt.getText(_columnIndexOfPeptideName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Arguments are positional, in the order the constructor declares its parameters.
          _item =
              InjectionSitesEntity(_tmpId,_tmpName,_tmpBodyArea,_tmpPosition,_tmpRestPeriod,_tmpNote,_tmpPeptideName,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getById(id: Long): Flow<InjectionSitesEntity?> {
    val _sql: String = "SELECT * FROM injection_sites WHERE id = ?"
    // Emits again when injection_sites changes, so if the row is deleted later, the next emission
    // is null.
    return createFlow(__db, false, arrayOf("injection_sites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters are 1-based, so the id fills the single ? at index 1.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBodyArea: Int = getColumnIndexOrThrow(_stmt, "bodyArea")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRestPeriod: Int = getColumnIndexOrThrow(_stmt, "restPeriod")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfPeptideName: Int = getColumnIndexOrThrow(_stmt, "peptideName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: InjectionSitesEntity?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBodyArea: String
          _tmpBodyArea = _stmt.getText(_columnIndexOfBodyArea)
          val _tmpPosition: String
          _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          val _tmpRestPeriod: Int
          _tmpRestPeriod = _stmt.getLong(_columnIndexOfRestPeriod).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpPeptideName: String
          _tmpPeptideName = _stmt.getText(_columnIndexOfPeptideName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result =
              InjectionSitesEntity(_tmpId,_tmpName,_tmpBodyArea,_tmpPosition,_tmpRestPeriod,_tmpNote,_tmpPeptideName,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByName(name: String): Flow<InjectionSitesEntity?> {
    // SQLite's lower() folds only ASCII letters, so 'Arm' matches 'ARM', but accented letters must
    // match in case exactly.
    val _sql: String = "SELECT * FROM injection_sites WHERE lower(name) = lower(?) limit 1"
    return createFlow(__db, false, arrayOf("injection_sites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBodyArea: Int = getColumnIndexOrThrow(_stmt, "bodyArea")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRestPeriod: Int = getColumnIndexOrThrow(_stmt, "restPeriod")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfPeptideName: Int = getColumnIndexOrThrow(_stmt, "peptideName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: InjectionSitesEntity?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBodyArea: String
          _tmpBodyArea = _stmt.getText(_columnIndexOfBodyArea)
          val _tmpPosition: String
          _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          val _tmpRestPeriod: Int
          _tmpRestPeriod = _stmt.getLong(_columnIndexOfRestPeriod).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpPeptideName: String
          _tmpPeptideName = _stmt.getText(_columnIndexOfPeptideName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result =
              InjectionSitesEntity(_tmpId,_tmpName,_tmpBodyArea,_tmpPosition,_tmpRestPeriod,_tmpNote,_tmpPeptideName,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM injection_sites WHERE id = ?"
    // use closes the statement after step runs the delete; an unknown id deletes nothing.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // A DELETE returns no rows, so the result of step is ignored.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to a Long, an Int or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
