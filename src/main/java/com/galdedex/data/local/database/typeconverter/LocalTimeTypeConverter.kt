/*
 * Room converter storing LocalTime as HH:mm text, so seconds are dropped on write; toLocalTime
 * formats a time and fromLocalTime parses the string back.
 */
package com.galdedex.data.local.database.typeconverter

import androidx.room.TypeConverter
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class LocalTimeTypeConverter {
    val formatter = DateTimeFormatter.ofPattern("HH:mm")

    @TypeConverter
    fun toLocalTime (value: LocalTime?): String? {
        return value?.format(formatter)
    }

    @TypeConverter
    fun fromLocalTime(value: String?): LocalTime {
        return LocalTime.parse(value, formatter)
    }
}
