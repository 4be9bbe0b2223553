/*
 * Implements PeptideDao on the peptide_data table through Room's connection API. An insert adapter
 * writes entities column by column, and three queries map rows back into PeptideDataEntity
 * objects. Reads return Flows built with createFlow over peptide_data, so each query runs again
 * when that table changes, including after insertAll or deleteAll commit. Writes are suspending
 * calls run inside a writable transaction. Every read prepares a statement, binds any argument,
 * resolves column positions by name, steps through the rows and closes the statement in a finally
 * block.
 */
package com.galdedex.data.local.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.galdedex.data.local.database.entity.PeptideDataEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:chain-wrapping")
public class PeptideDao_Impl(__db: RoomDatabase) : PeptideDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertAll call; it holds the INSERT text and the order
   * in which fields are bound.
   */
  private val __insertAdapterOfPeptideDataEntity: EntityInsertAdapter<PeptideDataEntity>
  init {
      this.__db = __db
      this.__insertAdapterOfPeptideDataEntity = object : EntityInsertAdapter<PeptideDataEntity>() {
        // A row whose id already exists aborts the insert, as the DAO declares. The column order must
        // match the 1–12 indexes bound below.
        protected override fun createQuery(): String = "INSERT OR ABORT INTO `peptide_data` (`id`,`name`,`description`,`halfLife`,`dosage`,`cycle`,`restPeriod`,`usage`,`mechanism`,`benefit`,`sideEffect`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds one entity to the 12 placeholders; a null id is bound as SQL NULL rather than a
        // number, and every other field is bound as non-null text or long.
        protected override fun bind(statement: SQLiteStatement, entity: PeptideDataEntity) {
          val _tmpId: Long? = entity.id
          if (_tmpId == null) {
            statement.bindNull(1)
          } else {
            statement.bindLong(1, _tmpId)
          }
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.description)
          statement.bindText(4, entity.halfLife)
          statement.bindText(5, entity.dosage)
          statement.bindText(6, entity.cycle)
          statement.bindText(7, entity.restPeriod)
          statement.bindText(8, entity.usage)
          statement.bindText(9, entity.mechanism)
          statement.bindText(10, entity.benefit)
          statement.bindText(11, entity.sideEffect)
          statement.bindLong(12, entity.createdAt)
        }
      }
  }

  /**
   * Runs with read-only false and in-transaction true, so the whole list is written in a single
   * transaction, element by element in list order; an empty list writes nothing. A duplicate id
   * makes that row's insert throw, which ends the call.
   */
  public override suspend fun insertAll(data: List<PeptideDataEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPeptideDataEntity.insert(_connection, data)
  }

  public override fun getAll(): Flow<List<PeptideDataEntity>> {
    val _sql: String = "SELECT * FROM peptide_data"
    // The table list ties this Flow to peptide_data: the query runs on collection and again after
    // writes to that table, emitting a fresh list each time; false means the read itself is not
    // wrapped in a transaction.
    return createFlow(__db, false, arrayOf("peptide_data")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * returns columns in table order, so each position is looked up by name once
        // before the loop; a missing column throws here instead of a wrong field being read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHalfLife: Int = getColumnIndexOrThrow(_stmt, "halfLife")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfCycle: Int = getColumnIndexOrThrow(_stmt, "cycle")
        val _columnIndexOfRestPeriod: Int = getColumnIndexOrThrow(_stmt, "restPeriod")
        val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
        val _columnIndexOfMechanism: Int = getColumnIndexOrThrow(_stmt, "mechanism")
        val _columnIndexOfBenefit: Int = getColumnIndexOrThrow(_stmt, "benefit")
        val _columnIndexOfSideEffect: Int = getColumnIndexOrThrow(_stmt, "sideEffect")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PeptideDataEntity> = mutableListOf()
        // step() moves to the next row and returns false after the last, so an empty table yields
        // an empty list, not null.
        while (_stmt.step()) {
          val _item: PeptideDataEntity
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpHalfLife: String
          _tmpHalfLife = _stmt.getText(_columnIndexOfHalfLife)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpCycle: String
          _tmpCycle = _stmt.getText(_columnIndexOfCycle)
          val _tmpRestPeriod: String
          _tmpRestPeriod = _stmt.getText(_columnIndexOfRestPeriod)
          val _tmpUsage: String
          _tmpUsage = _stmt.getText(_columnIndexOfUsage)
          val _tmpMechanism: String
          _tmpMechanism = _stmt.getText(_columnIndexOfMechanism)
          val _tmpBenefit: String
          _tmpBenefit = _stmt.getText(_columnIndexOfBenefit)
          val _tmpSideEffect: String
          _tmpSideEffect = _stmt.getText(_columnIndexOfSideEffect)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = PeptideDataEntity(_tmpId,_tmpName,_tmpDescription,_tmpHalfLife,_tmpDosage,_tmpCycle,_tmpRestPeriod,_tmpUsage,_tmpMechanism,_tmpBenefit,_tmpSideEffect,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same Flow setup as getAll, but it reads at most the first row whose id matches and emits null
   * when none does.
   */
  public override fun getById(id: Long): Flow<PeptideDataEntity?> {
    val _sql: String = "SELECT * FROM peptide_data WHERE id = ?"
    return createFlow(__db, false, arrayOf("peptide_data")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHalfLife: Int = getColumnIndexOrThrow(_stmt, "halfLife")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfCycle: Int = getColumnIndexOrThrow(_stmt, "cycle")
        val _columnIndexOfRestPeriod: Int = getColumnIndexOrThrow(_stmt, "restPeriod")
        val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
        val _columnIndexOfMechanism: Int = getColumnIndexOrThrow(_stmt, "mechanism")
        val _columnIndexOfBenefit: Int = getColumnIndexOrThrow(_stmt, "benefit")
        val _columnIndexOfSideEffect: Int = getColumnIndexOrThrow(_stmt, "sideEffect")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: PeptideDataEntity?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpHalfLife: String
          _tmpHalfLife = _stmt.getText(_columnIndexOfHalfLife)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpCycle: String
          _tmpCycle = _stmt.getText(_columnIndexOfCycle)
          val _tmpRestPeriod: String
          _tmpRestPeriod = _stmt.getText(_columnIndexOfRestPeriod)
          val _tmpUsage: String
          _tmpUsage = _stmt.getText(_columnIndexOfUsage)
          val _tmpMechanism: String
          _tmpMechanism = _stmt.getText(_columnIndexOfMechanism)
          val _tmpBenefit: String
          _tmpBenefit = _stmt.getText(_columnIndexOfBenefit)
          val _tmpSideEffect: String
          _tmpSideEffect = _stmt.getText(_columnIndexOfSideEffect)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = PeptideDataEntity(_tmpId,_tmpName,_tmpDescription,_tmpHalfLife,_tmpDosage,_tmpCycle,_tmpRestPeriod,_tmpUsage,_tmpMechanism,_tmpBenefit,_tmpSideEffect,_tmpCreatedAt)
        } else {
          // No row has this id: the Flow emits null, and emits again if a later write changes the
          // table.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Case-insensitive substring match on name: for query "bpc" and name "BPC-157" the SQL compares
   * "bpc-157" LIKE "%bpc%" and matches. An empty query becomes "%%" and matches every row with a
   * non-null name; a % or _ in the query acts as a LIKE wildcard, and SQLite's lower() folds only
   * ASCII letters.
   */
  public override fun search(query: String): Flow<List<PeptideDataEntity>> {
    val _sql: String =
        "SELECT * FROM peptide_data WHERE lower(name) LIKE '%' || lower(?) || '%'"
    return createFlow(__db, false, arrayOf("peptide_data")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The query is bound as it was passed in; the SQL adds the lowercasing and the surrounding
        // % signs.
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHalfLife: Int = getColumnIndexOrThrow(_stmt, "halfLife")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfCycle: Int = getColumnIndexOrThrow(_stmt, "cycle")
        val _columnIndexOfRestPeriod: Int = getColumnIndexOrThrow(_stmt, "restPeriod")
        val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
        val _columnIndexOfMechanism: Int = getColumnIndexOrThrow(_stmt, "mechanism")
        val _columnIndexOfBenefit: Int = getColumnIndexOrThrow(_stmt, "benefit")
        val _columnIndexOfSideEffect: Int = getColumnIndexOrThrow(_stmt, "sideEffect")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PeptideDataEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PeptideDataEntity
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpHalfLife: String
          _tmpHalfLife = _stmt.getText(_columnIndexOfHalfLife)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpCycle: String
          _tmpCycle = _stmt.getText(_columnIndexOfCycle)
          val _tmpRestPeriod: String
          _tmpRestPeriod = _stmt.getText(_columnIndexOfRestPeriod)
          val _tmpUsage: String
          _tmpUsage = _stmt.getText(_columnIndexOfUsage)
          val _tmpMechanism: String
          _tmpMechanism = _stmt.getText(_columnIndexOfMechanism)
          val _tmpBenefit: String
          _tmpBenefit = _stmt.getText(_columnIndexOfBenefit)
          val _tmpSideEffect: String
          _tmpSideEffect = _stmt.getText(_columnIndexOfSideEffect)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = PeptideDataEntity(_tmpId,_tmpName,_tmpDescription,_tmpHalfLife,_tmpDosage,_tmpCycle,_tmpRestPeriod,_tmpUsage,_tmpMechanism,_tmpBenefit,_tmpSideEffect,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every peptide_data row in one writable transaction; open Flows from getAll, getById
   * and search then emit an empty list or null.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM peptide_data"
    // use closes the statement even if step() throws; a single step runs the DELETE to completion.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty because every column maps straight to text or long, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
