/*
 * Room converter storing LocalDate as yyyy-MM-dd text: toLocalDate formats a date into a string
 * and fromLocalDate parses it back, passing null through.
 */
package com.galdedex.data.local.database.typeconverter

import androidx.room.TypeConverter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateTypeConverter {
    val format = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    @TypeConverter
    fun toLocalDate(date: LocalDate?): String? = date?.format(format)

    @TypeConverter
    fun fromLocalDate(date: String?): LocalDate? = date?.let { LocalDate.parse(it, format) }
}
