/*
 * Maps ScheduleEntity objects to and from rows of the `schedule` table through Room. The init
 * block builds two statement adapters that bind an entity's sixteen fields, in a fixed order, to
 * an INSERT OR REPLACE and to an UPDATE OR ABORT. insert, update and delete run their SQL inside
 * performSuspending as writable, transactional work. The three readers return Flows from
 * createFlow that watch the `schedule` table and rebuild entities row by row. Writes and reads
 * share one encoding: booleans as 0 or 1, RepeatMode as its constant name through the two private
 * mapping functions, and dates and times as text through the two converter fields.
 */
package com.galdedex.data.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.local.database.typeconverter.LocalDateTypeConverter
import com.galdedex.data.local.database.typeconverter.LocalTimeTypeConverter
import com.galdedex.data.model.RepeatMode

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST",
    "KotlinRedundantDiagnosticSuppress",
)
/**
 * Takes the RoomDatabase that every query and write goes through; it holds no rows of its own, so
 * every result is read from the database when a method runs or a Flow re-queries.
 */
public class ScheduleDao_Impl(
    __db: RoomDatabase,
) : ScheduleDao {
    /**
     * Assigned once in init from the constructor parameter of the same name, then passed to every
     * performSuspending and createFlow call below.
     */
    private val __db: RoomDatabase

    /**
     * Writes whole entities with INSERT OR REPLACE; insert is its only user and returns the id it
     * reports.
     */
    private val __insertAdapterOfScheduleEntity: EntityInsertAdapter<ScheduleEntity>

    /**
     * Rewrites every column of the row whose id equals the entity's id; update is its only user.
     */
    private val __updateAdapterOfScheduleEntity: EntityDeleteOrUpdateAdapter<ScheduleEntity>

    /**
     * Used by both write adapters and all three readers: toLocalDate turns a LocalDate? into the
     * String? stored in startDate and endDate, and fromLocalDate turns that text back, so the two
     * directions have to stay inverses of each other.
     */
    private val __localDateTypeConverter: LocalDateTypeConverter = LocalDateTypeConverter()

    /**
     * Same pattern for the time column: toLocalTime gives the stored String?, and fromLocalTime
     * turns it back into the entity's LocalTime.
     */
    private val __localTimeTypeConverter: LocalTimeTypeConverter = LocalTimeTypeConverter()

    /**
     * __db is set first, then both adapters; all of them exist before insert or update can run,
     * because they are assigned during construction.
     */
    init {
        // The constructor parameter shadows the field, so this. is needed to reach the field.
        this.__db = __db
        this.__insertAdapterOfScheduleEntity =
            object : EntityInsertAdapter<ScheduleEntity>() {
                // On a conflict with an existing key, SQLite deletes the old row and inserts this
                // one, so inserting an entity whose id already exists replaces that schedule
                // instead of failing.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `schedule` (`id`,`name`,`repeatMode`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`startDate`,`endDate`,`dose`,`time`,`intervalInDays`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Binds parameters 1 to 16 in the same order as the column list in createQuery;
                // moving a column in one without the other would write values into the wrong
                // columns.
                protected override fun bind(statement: SQLiteStatement, entity: ScheduleEntity) {
                    val _tmpId: Long? = entity.id
                    // A null id is bound as SQL NULL; a non-null id is bound as a number and, with
                    // REPLACE, overwrites any row already holding that key.
                    if (_tmpId == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindLong(1, _tmpId)
                    }
                    statement.bindText(2, entity.name)
                    // RepeatMode is stored as the text of its constant name, for example
                    // REPEAT_CUSTOM_DAYS, which __RepeatMode_stringToEnum reverses on read.
                    statement.bindText(3, __RepeatMode_enumToString(entity.repeatMode))
                    // Each weekday flag becomes an integer: true is bound as 1 and false as 0, so
                    // a Monday-only schedule stores monday = 1 and 0 for the other six days.
                    val _tmp: Int = if (entity.monday) 1 else 0
                    statement.bindLong(4, _tmp.toLong())
                    val _tmp_1: Int = if (entity.tuesday) 1 else 0
                    statement.bindLong(5, _tmp_1.toLong())
                    val _tmp_2: Int = if (entity.wednesday) 1 else 0
                    statement.bindLong(6, _tmp_2.toLong())
                    val _tmp_3: Int = if (entity.thursday) 1 else 0
                    statement.bindLong(7, _tmp_3.toLong())
                    val _tmp_4: Int = if (entity.friday) 1 else 0
                    statement.bindLong(8, _tmp_4.toLong())
                    val _tmp_5: Int = if (entity.saturday) 1 else 0
                    statement.bindLong(9, _tmp_5.toLong())
                    val _tmp_6: Int = if (entity.sunday) 1 else 0
                    statement.bindLong(10, _tmp_6.toLong())
                    val _tmp_7: java.time.LocalDate? = entity.startDate
                    // The converter turns the LocalDate? into a String?; whenever it returns null,
                    // the column gets SQL NULL instead of text.
                    val _tmp_8: String? = __localDateTypeConverter.toLocalDate(_tmp_7)
                    if (_tmp_8 == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindText(11, _tmp_8)
                    }
                    val _tmp_9: java.time.LocalDate? = entity.endDate
                    val _tmp_10: String? = __localDateTypeConverter.toLocalDate(_tmp_9)
                    if (_tmp_10 == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindText(12, _tmp_10)
                    }
                    statement.bindDouble(13, entity.dose.toDouble())
                    val _tmp_11: java.time.LocalTime? = entity.time
                    // The time text comes from the time converter; a null result is stored as SQL
                    // NULL, which the readers later hand back to fromLocalTime.
                    val _tmp_12: String? = __localTimeTypeConverter.toLocalTime(_tmp_11)
                    if (_tmp_12 == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindText(14, _tmp_12)
                    }
                    // intervalInDays is bound with toLong() and the readers take it back with
                    // getLong.
                    statement.bindLong(15, entity.intervalInDays.toLong())
                    // createdAt is already a Long and is bound unchanged as parameter 16.
                    statement.bindLong(16, entity.createdAt)
                }
            }

        this.__updateAdapterOfScheduleEntity =
            object : EntityDeleteOrUpdateAdapter<ScheduleEntity>() {
                // OR ABORT makes a constraint failure undo this statement and throw, rather than
                // replacing another row; the row is chosen by the id in the WHERE clause, while
                // the SET list writes id as well.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `schedule` SET `id` = ?,`name` = ?,`repeatMode` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ?,`startDate` = ?,`endDate` = ?,`dose` = ?,`time` = ?,`intervalInDays` = ?,`createdAt` = ? WHERE `id` = ?"

                // Parameters 1 to 16 are bound exactly as in the insert adapter; parameter 17
                // repeats the id for the WHERE clause.
                protected override fun bind(statement: SQLiteStatement, entity: ScheduleEntity) {
                    val _tmpId: Long? = entity.id
                    if (_tmpId == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindLong(1, _tmpId)
                    }
                    // name is bound as text with no null branch, unlike id.
                    statement.bindText(2, entity.name)
                    statement.bindText(3, __RepeatMode_enumToString(entity.repeatMode))
                    val _tmp: Int = if (entity.monday) 1 else 0
                    statement.bindLong(4, _tmp.toLong())
                    val _tmp_1: Int = if (entity.tuesday) 1 else 0
                    statement.bindLong(5, _tmp_1.toLong())
                    val _tmp_2: Int = if (entity.wednesday) 1 else 0
                    statement.bindLong(6, _tmp_2.toLong())
                    val _tmp_3: Int = if (entity.thursday) 1 else 0
                    statement.bindLong(7, _tmp_3.toLong())
                    val _tmp_4: Int = if (entity.friday) 1 else 0
                    statement.bindLong(8, _tmp_4.toLong())
                    val _tmp_5: Int = if (entity.saturday) 1 else 0
                    statement.bindLong(9, _tmp_5.toLong())
                    val _tmp_6: Int = if (entity.sunday) 1 else 0
                    statement.bindLong(10, _tmp_6.toLong())
                    val _tmp_7: java.time.LocalDate? = entity.startDate
                    val _tmp_8: String? = __localDateTypeConverter.toLocalDate(_tmp_7)
                    if (_tmp_8 == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindText(11, _tmp_8)
                    }
                    val _tmp_9: java.time.LocalDate? = entity.endDate
                    val _tmp_10: String? = __localDateTypeConverter.toLocalDate(_tmp_9)
                    if (_tmp_10 == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindText(12, _tmp_10)
                    }
                    statement.bindDouble(13, entity.dose.toDouble())
                    val _tmp_11: java.time.LocalTime? = entity.time
                    val _tmp_12: String? = __localTimeTypeConverter.toLocalTime(_tmp_11)
                    if (_tmp_12 == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindText(14, _tmp_12)
                    }
                    statement.bindLong(15, entity.intervalInDays.toLong())
                    statement.bindLong(16, entity.createdAt)
                    // The id is bound again for WHERE `id` = ?; when it is null, a comparison with
                    // NULL is never true in SQL, so no row is updated.
                    val _tmpId_1: Long? = entity.id
                    if (_tmpId_1 == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindLong(17, _tmpId_1)
                    }
                }
            }
    }

    /**
     * performSuspending gets isReadOnly = false and inTransaction = true, so the insert runs on a
     * writable connection inside a transaction; the result is the row id that insertAndReturnId
     * reports for the inserted row.
     */
    public override suspend fun `insert`(`data`: ScheduleEntity): Long {
        val _result: Long = performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfScheduleEntity.insertAndReturnId(_connection, `data`)
        }
        return _result
    }

    /**
     * Runs the UPDATE in a writable transaction like insert; nothing is returned, so a caller
     * cannot tell whether any row matched the id.
     */
    public override suspend fun update(`data`: ScheduleEntity) {
        // The adapter binds the entity and runs the statement on the connection performSuspending
        // provides.
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfScheduleEntity.handle(_connection, `data`)
        }
    }

    /**
     * Emits every schedule as a list and emits again after writes to the table; an empty table
     * gives an empty list, not null.
     */
    public override fun getAll(): Flow<List<ScheduleEntity>> {
        // time holds the converter's text, so rows are ordered by that text, and rows whose time
        // is NULL come first because SQLite sorts NULL before any value in ascending order.
        val _sql: String = "SELECT * FROM schedule ORDER BY time ASC"
        // Naming the table schedule makes the Flow re-run this block after insert, update or
        // delete change it; false means the read is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("schedule")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The statement is prepared on each run and closed in finally, so it is released even
            // when a column lookup or an enum conversion throws.
            try {
                // Column positions are looked up by name in the SELECT * result; each lookup
                // throws if the column is missing, so a renamed column fails here instead of
                // reading the wrong field.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRepeatMode: Int = getColumnIndexOrThrow(_stmt, "repeatMode")
                val _columnIndexOfMonday: Int = getColumnIndexOrThrow(_stmt, "monday")
                val _columnIndexOfTuesday: Int = getColumnIndexOrThrow(_stmt, "tuesday")
                val _columnIndexOfWednesday: Int = getColumnIndexOrThrow(_stmt, "wednesday")
                val _columnIndexOfThursday: Int = getColumnIndexOrThrow(_stmt, "thursday")
                val _columnIndexOfFriday: Int = getColumnIndexOrThrow(_stmt, "friday")
                val _columnIndexOfSaturday: Int = getColumnIndexOrThrow(_stmt, "saturday")
                val _columnIndexOfSunday: Int = getColumnIndexOrThrow(_stmt, "sunday")
                val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
                val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
                val _columnIndexOfDose: Int = getColumnIndexOrThrow(_stmt, "dose")
                val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                val _columnIndexOfIntervalInDays: Int = getColumnIndexOrThrow(_stmt, "intervalInDays")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<ScheduleEntity> = mutableListOf<ScheduleEntity>()
                // step advances one row per call and returns false after the last, which ends the
                // loop.
                while (_stmt.step()) {
                    val _item: ScheduleEntity
                    // id is checked for NULL and kept as null; the other integer columns are read
                    // with getLong without a check.
                    val _tmpId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpName: String
                    // name is read without a null check and goes into a non-null String.
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRepeatMode: RepeatMode
                    // Unknown text in repeatMode makes __RepeatMode_stringToEnum throw, which
                    // fails the whole emission, not just this row.
                    _tmpRepeatMode = __RepeatMode_stringToEnum(_stmt.getText(_columnIndexOfRepeatMode))
                    val _tmpMonday: Boolean
                    val _tmp: Int
                    // Any nonzero integer counts as true: a stored 1 or 2 both give true, and only
                    // 0 gives false.
                    _tmp = _stmt.getLong(_columnIndexOfMonday).toInt()
                    _tmpMonday = _tmp != 0
                    val _tmpTuesday: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTuesday).toInt()
                    _tmpTuesday = _tmp_1 != 0
                    val _tmpWednesday: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfWednesday).toInt()
                    _tmpWednesday = _tmp_2 != 0
                    val _tmpThursday: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfThursday).toInt()
                    _tmpThursday = _tmp_3 != 0
                    val _tmpFriday: Boolean
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(_columnIndexOfFriday).toInt()
                    _tmpFriday = _tmp_4 != 0
                    val _tmpSaturday: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfSaturday).toInt()
                    _tmpSaturday = _tmp_5 != 0
                    val _tmpSunday: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfSunday).toInt()
                    _tmpSunday = _tmp_6 != 0
                    // Dates reverse the write path: SQL NULL becomes a null string, text is passed
                    // on as is, and fromLocalDate turns either into the entity's LocalDate?.
                    val _tmpStartDate: java.time.LocalDate?
                    val _tmp_7: String?
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfStartDate)
                    }
                    _tmpStartDate = __localDateTypeConverter.fromLocalDate(_tmp_7)
                    val _tmpEndDate: java.time.LocalDate?
                    val _tmp_8: String?
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getText(_columnIndexOfEndDate)
                    }
                    _tmpEndDate = __localDateTypeConverter.fromLocalDate(_tmp_8)
                    val _tmpDose: Double
                    // Read as a Double, matching the bindDouble in both adapters.
                    _tmpDose = _stmt.getDouble(_columnIndexOfDose)
                    // time takes the same NULL-or-text step as the dates before going through
                    // fromLocalTime, whose result is kept as a non-null LocalTime.
                    val _tmpTime: java.time.LocalTime
                    val _tmp_9: String?
                    if (_stmt.isNull(_columnIndexOfTime)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfTime)
                    }
                    _tmpTime = __localTimeTypeConverter.fromLocalTime(_tmp_9)
                    val _tmpIntervalInDays: Long
                    // intervalInDays and createdAt are read with getLong, the inverse of the
                    // bindLong calls in the adapters.
                    _tmpIntervalInDays = _stmt.getLong(_columnIndexOfIntervalInDays)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    // Arguments are positional, so they must follow the ScheduleEntity
                    // constructor's parameter order; swapping two fields of the same type, such as
                    // two weekdays, would still compile and mix their values.
                    _item =
                        ScheduleEntity(_tmpId,_tmpName,_tmpRepeatMode,_tmpMonday,_tmpTuesday,_tmpWednesday,_tmpThursday,_tmpFriday,_tmpSaturday,_tmpSunday,_tmpStartDate,_tmpEndDate,_tmpDose,_tmpTime,_tmpIntervalInDays,_tmpCreatedAt)
                    _result.add(_item)
                }
                // The finished list is the block's result and becomes the Flow's next value.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the schedule with this id, or null when none exists, and re-emits after any write to
     * the table, even one that touches only other rows.
     */
    public override fun getById(id: Long): Flow<ScheduleEntity?> {
        val _sql: String = "SELECT * FROM schedule where id = ?"
        return createFlow(__db, false, arrayOf("schedule")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // id is bound to the only placeholder, index 1.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRepeatMode: Int = getColumnIndexOrThrow(_stmt, "repeatMode")
                val _columnIndexOfMonday: Int = getColumnIndexOrThrow(_stmt, "monday")
                val _columnIndexOfTuesday: Int = getColumnIndexOrThrow(_stmt, "tuesday")
                val _columnIndexOfWednesday: Int = getColumnIndexOrThrow(_stmt, "wednesday")
                val _columnIndexOfThursday: Int = getColumnIndexOrThrow(_stmt, "thursday")
                val _columnIndexOfFriday: Int = getColumnIndexOrThrow(_stmt, "friday")
                val _columnIndexOfSaturday: Int = getColumnIndexOrThrow(_stmt, "saturday")
                val _columnIndexOfSunday: Int = getColumnIndexOrThrow(_stmt, "sunday")
                val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
                val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
                val _columnIndexOfDose: Int = getColumnIndexOrThrow(_stmt, "dose")
                val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                val _columnIndexOfIntervalInDays: Int = getColumnIndexOrThrow(_stmt, "intervalInDays")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: ScheduleEntity?
                if (_stmt.step()) {
                    val _tmpId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRepeatMode: RepeatMode
                    _tmpRepeatMode = __RepeatMode_stringToEnum(_stmt.getText(_columnIndexOfRepeatMode))
                    val _tmpMonday: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfMonday).toInt()
                    _tmpMonday = _tmp != 0
                    val _tmpTuesday: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTuesday).toInt()
                    _tmpTuesday = _tmp_1 != 0
                    val _tmpWednesday: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfWednesday).toInt()
                    _tmpWednesday = _tmp_2 != 0
                    val _tmpThursday: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfThursday).toInt()
                    _tmpThursday = _tmp_3 != 0
                    val _tmpFriday: Boolean
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(_columnIndexOfFriday).toInt()
                    _tmpFriday = _tmp_4 != 0
                    val _tmpSaturday: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfSaturday).toInt()
                    _tmpSaturday = _tmp_5 != 0
                    val _tmpSunday: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfSunday).toInt()
                    _tmpSunday = _tmp_6 != 0
                    val _tmpStartDate: java.time.LocalDate?
                    val _tmp_7: String?
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfStartDate)
                    }
                    _tmpStartDate = __localDateTypeConverter.fromLocalDate(_tmp_7)
                    val _tmpEndDate: java.time.LocalDate?
                    val _tmp_8: String?
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getText(_columnIndexOfEndDate)
                    }
                    _tmpEndDate = __localDateTypeConverter.fromLocalDate(_tmp_8)
                    val _tmpDose: Double
                    _tmpDose = _stmt.getDouble(_columnIndexOfDose)
                    val _tmpTime: java.time.LocalTime
                    val _tmp_9: String?
                    if (_stmt.isNull(_columnIndexOfTime)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfTime)
                    }
                    _tmpTime = __localTimeTypeConverter.fromLocalTime(_tmp_9)
                    val _tmpIntervalInDays: Long
                    _tmpIntervalInDays = _stmt.getLong(_columnIndexOfIntervalInDays)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _result =
                        ScheduleEntity(_tmpId,_tmpName,_tmpRepeatMode,_tmpMonday,_tmpTuesday,_tmpWednesday,_tmpThursday,_tmpFriday,_tmpSaturday,_tmpSunday,_tmpStartDate,_tmpEndDate,_tmpDose,_tmpTime,_tmpIntervalInDays,_tmpCreatedAt)
                } else {
                    // No matching row, for example after delete removed this id, makes the Flow
                    // emit null.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Looks up one schedule by name regardless of case and emits null when none matches; like the
     * other readers, it re-runs after every write to the table.
     */
    public override fun getByName(name: String): Flow<ScheduleEntity?> {
        // lower() on both sides makes Evening Dose match evening dose; SQLite's built-in lower()
        // folds only ASCII letters. With LIMIT 1 and no ORDER BY, which row comes back is not
        // defined when two names differ only in case.
        val _sql: String = "SELECT * FROM schedule where lower(name) = lower(?) limit 1"
        return createFlow(__db, false, arrayOf("schedule")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The name is bound as text at index 1, and SQLite lowers it rather than Kotlin.
                _stmt.bindText(_argIndex, name)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRepeatMode: Int = getColumnIndexOrThrow(_stmt, "repeatMode")
                val _columnIndexOfMonday: Int = getColumnIndexOrThrow(_stmt, "monday")
                val _columnIndexOfTuesday: Int = getColumnIndexOrThrow(_stmt, "tuesday")
                val _columnIndexOfWednesday: Int = getColumnIndexOrThrow(_stmt, "wednesday")
                val _columnIndexOfThursday: Int = getColumnIndexOrThrow(_stmt, "thursday")
                val _columnIndexOfFriday: Int = getColumnIndexOrThrow(_stmt, "friday")
                val _columnIndexOfSaturday: Int = getColumnIndexOrThrow(_stmt, "saturday")
                val _columnIndexOfSunday: Int = getColumnIndexOrThrow(_stmt, "sunday")
                val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
                val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
                val _columnIndexOfDose: Int = getColumnIndexOrThrow(_stmt, "dose")
                val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                val _columnIndexOfIntervalInDays: Int = getColumnIndexOrThrow(_stmt, "intervalInDays")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: ScheduleEntity?
                if (_stmt.step()) {
                    val _tmpId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRepeatMode: RepeatMode
                    _tmpRepeatMode = __RepeatMode_stringToEnum(_stmt.getText(_columnIndexOfRepeatMode))
                    val _tmpMonday: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfMonday).toInt()
                    _tmpMonday = _tmp != 0
                    val _tmpTuesday: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTuesday).toInt()
                    _tmpTuesday = _tmp_1 != 0
                    val _tmpWednesday: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfWednesday).toInt()
                    _tmpWednesday = _tmp_2 != 0
                    val _tmpThursday: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfThursday).toInt()
                    _tmpThursday = _tmp_3 != 0
                    val _tmpFriday: Boolean
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(_columnIndexOfFriday).toInt()
                    _tmpFriday = _tmp_4 != 0
                    val _tmpSaturday: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfSaturday).toInt()
                    _tmpSaturday = _tmp_5 != 0
                    val _tmpSunday: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfSunday).toInt()
                    _tmpSunday = _tmp_6 != 0
                    val _tmpStartDate: java.time.LocalDate?
                    val _tmp_7: String?
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfStartDate)
                    }
                    _tmpStartDate = __localDateTypeConverter.fromLocalDate(_tmp_7)
                    val _tmpEndDate: java.time.LocalDate?
                    val _tmp_8: String?
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getText(_columnIndexOfEndDate)
                    }
                    _tmpEndDate = __localDateTypeConverter.fromLocalDate(_tmp_8)
                    val _tmpDose: Double
                    _tmpDose = _stmt.getDouble(_columnIndexOfDose)
                    val _tmpTime: java.time.LocalTime
                    val _tmp_9: String?
                    if (_stmt.isNull(_columnIndexOfTime)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfTime)
                    }
                    _tmpTime = __localTimeTypeConverter.fromLocalTime(_tmp_9)
                    val _tmpIntervalInDays: Long
                    _tmpIntervalInDays = _stmt.getLong(_columnIndexOfIntervalInDays)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _result =
                        ScheduleEntity(_tmpId,_tmpName,_tmpRepeatMode,_tmpMonday,_tmpTuesday,_tmpWednesday,_tmpThursday,_tmpFriday,_tmpSaturday,_tmpSunday,_tmpStartDate,_tmpEndDate,_tmpDose,_tmpTime,_tmpIntervalInDays,_tmpCreatedAt)
                } else {
                    // Emits null when no name matches.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the row with this id in a writable transaction; an id with no row deletes nothing
     * and raises no error.
     */
    public override suspend fun delete(id: Long) {
        val _sql: String = "delete FROM schedule where id = ?"
        // Not read-only and inside a transaction, the same as insert and update.
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // One step runs the DELETE; its Boolean result is not needed because a DELETE
                // yields no rows.
                _stmt.step()
            } finally {
                // Closed in finally, so the statement is released even if step throws.
                _stmt.close()
            }
        }
    }

    /**
     * Writes each constant as its exact name. The when has no else, so adding a RepeatMode
     * constant stops this from compiling until it gets a branch; it also needs a matching branch
     * in __RepeatMode_stringToEnum, or rows holding it cannot be read back.
     */
    private fun __RepeatMode_enumToString(_value: RepeatMode): String = when (_value) {
        RepeatMode.REPEAT_EVERY_DAY -> "REPEAT_EVERY_DAY"
        RepeatMode.REPEAT_CUSTOM_DAYS -> "REPEAT_CUSTOM_DAYS"
        RepeatMode.REPEAT_INTERVAL_DAYS -> "REPEAT_INTERVAL_DAYS"
    }

    /**
     * Reverses __RepeatMode_enumToString by an exact, case-sensitive match; any other text, such
     * as a lowercase repeat_every_day, throws IllegalArgumentException.
     */
    private fun __RepeatMode_stringToEnum(_value: String): RepeatMode = when (_value) {
        "REPEAT_EVERY_DAY" -> RepeatMode.REPEAT_EVERY_DAY
        "REPEAT_CUSTOM_DAYS" -> RepeatMode.REPEAT_CUSTOM_DAYS
        "REPEAT_INTERVAL_DAYS" -> RepeatMode.REPEAT_INTERVAL_DAYS
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    public companion object {
        /**
         * Returns an empty list: this DAO needs no converter instances handed in from outside,
         * because it creates its two converters itself as fields.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
