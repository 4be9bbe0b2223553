/*
 * Room row for the schedules table: weekday flags, optional start and end dates, a dose, a time of
 * day and a day interval beside a RepeatMode.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galdedex.data.model.RepeatMode
import java.time.LocalDate
import java.time.LocalTime

@Entity(tableName = "schedules")
data class ScheduleEntity (
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val name: String,
    val repeatMode: RepeatMode,
    val monday: Boolean = false,
    val tuesday: Boolean = false,
    val wednesday: Boolean = false,
    val thursday: Boolean = false,
    val friday: Boolean = false,
    val saturday: Boolean = false,
    val sunday: Boolean = false,
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val dose: Double = 0.0,
    val time: LocalTime,
    val intervalInDays: Long = 0,
    val createdAt: Long = System.currentTimeMillis(),
)
