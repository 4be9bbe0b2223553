package com.galdedex.other

import com.galdedex.data.model.RepeatMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The next moment after now at [time] on which a schedule repeats: every day, on the chosen
 * weekdays ([days] Monday to Sunday), or every [intervalDays] days counted from today.
 */
fun getNextAlarmDateTime(mode: RepeatMode, days: List<Boolean>, time: LocalTime, intervalDays: Long): LocalDateTime {
    val now = LocalDateTime.now()
    val today = LocalDate.now().atTime(time)
    return when (mode) {
        RepeatMode.REPEAT_EVERY_DAY -> if (today.isAfter(now)) today else today.plusDays(1)
        RepeatMode.REPEAT_INTERVAL_DAYS -> if (today.isAfter(now)) today else today.plusDays(intervalDays.coerceAtLeast(1))
        RepeatMode.REPEAT_CUSTOM_DAYS -> (0L..7L).map { today.plusDays(it) }
            .firstOrNull { it.isAfter(now) && days[it.dayOfWeek.value - 1] }
            ?: throw IllegalArgumentException("No weekday chosen")
    }
}
