/*
 * Adds a schedule section to a lazy list: a centered heading, an add button, an "Active" label,
 * and one ScheduleItem row per schedule entry. For each entry, the time, the optional start and
 * end dates and the chosen weekdays are turned into display values. Each value is remembered per
 * entry, so it is only recomputed when that entry changes. Tapping a row passes the entry's id to
 * the edit navigation callback. A preview renders the section in a LazyColumn, using copies of one
 * sample schedule that cover daily, custom-day and interval repeats.
 */
package com.galdedex.feature.schedule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.ScheduleItem
import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.RepeatMode
import com.galdedex.other.AppPreview
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Being an extension on LazyListScope lets the caller place the section anywhere in its own list.
 * It always emits three fixed items before the entries, so an empty schedule still shows the
 * heading, the button and the "Active" label.
 */
fun LazyListScope.scheduleList(
    schedule: List<ScheduleEntity>,
    add: () -> Unit,
    navigateToEditSchedule: (Long) -> Unit,
) {
    item {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 6.dp),
            text = "Schedule",
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall.copy(fontSize = 24.sp)
        )
    }
    // The click logs an analytics event with no parameters, then calls add, so every tap is
    // counted whatever add does.
    item {
        CustomFilledButton(
            text = "Add new",
            onClick = {
                Firebase.analytics.logEvent("App_schedule_add_new_clicked", null)
                add()
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            PaddingValues(vertical = 14.dp),
            leadingIcon = R.drawable.plus_2
        )
    }
    item {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 12.dp, start = 20.dp),
            text = "Active",
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.titleSmall.copy(fontSize = 20.sp)
        )
    }
    // No key is given, so rows are tracked by position. The remember(item) calls below rerun when
    // a different or changed entity lands in a slot.
    items(items = schedule) { item ->
        val timeFmt = remember(item) { item.time.format(DateTimeFormatter.ofPattern("hh:mm a")) }
        // "dd MMM" gives values such as "05 Mar". A null date stays null instead of being
        // formatted. The time above uses "hh:mm a", so 08:00 shows as "08:00 AM" in an English
        // locale.
        val startDateFmt = remember(item) { item.startDate?.format(DateTimeFormatter.ofPattern("dd MMM")) }
        val endDateFmt = remember(item) { item.endDate?.format(DateTimeFormatter.ofPattern("dd MMM")) }
        // Weekdays are numbered 1 for Monday through 7 for Sunday, in ascending order. For
        // example, Wednesday and Sunday give [3, 7]. If no flag is set, the list is empty.
        val days = remember(item) {
            buildList {
                if (item.monday) add(1)
                if (item.tuesday) add(2)
                if (item.wednesday) add(3)
                if (item.thursday) add(4)
                if (item.friday) add(5)
                if (item.saturday) add(6)
                if (item.sunday) add(7)
            }
        }
        Column(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 16.dp)) {
            // The unit is always MassUnit.MG, whatever the entry holds. The dose is shown through
            // toString, so 0.1 becomes "0.1".
            ScheduleItem(
                time = timeFmt,
                title = item.name,
                peptideAmount = item.dose.toString(),
                peptideUnit = MassUnit.MG,
                frequency = item.repeatMode,
                days = days,
                interval = item.intervalInDays,
                startDate = startDateFmt,
                endDate = endDateFmt,
                modifier = Modifier,
                onClick = {
                    val scheduleId = item.id
                    if (scheduleId != null) {
                        // An entry whose id is null ignores taps instead of navigating.
                        navigateToEditSchedule(scheduleId)
                    }
                }
            )
        }
    }
}

/**
 * Renders the section with sample data only. Add and navigation are no-ops here.
 */
@Preview
@Composable
private fun ScheduleListPreview() = AppPreview {
    LazyColumn {
        // Dates are relative to LocalDate.now(), so the preview shows different dates on different
        // days.
        scheduleList(
            schedule = listOf(
                item,
                item.copy(
                    startDate = LocalDate.now().plusMonths(1),
                    repeatMode = RepeatMode.REPEAT_CUSTOM_DAYS,
                    sunday = true,
                    wednesday = true,
                ),
                item.copy(
                    startDate = LocalDate.now().minusDays(1),
                    endDate = LocalDate.now().plusDays(3),
                    repeatMode = RepeatMode.REPEAT_EVERY_DAY,
                ),
                item.copy(
                    startDate = LocalDate.now().plusMonths(1),
                    repeatMode = RepeatMode.REPEAT_INTERVAL_DAYS,
                    intervalInDays = 3,
                ),
                item.copy(
                    startDate = LocalDate.now().plusMonths(2),
                    repeatMode = RepeatMode.REPEAT_INTERVAL_DAYS,
                    intervalInDays = 2,
                ),
                item.copy(
                    repeatMode = RepeatMode.REPEAT_EVERY_DAY,
                ),
            ),
            add = { },
            navigateToEditSchedule = {},
        )
    }
}

/** The sample schedule the preview varies: 0.1 ml at 08:00 every day for a month. */
private val item = ScheduleEntity(
    id = 1,
    name = "BPC-157",
    repeatMode = RepeatMode.REPEAT_EVERY_DAY,
    startDate = LocalDate.now(),
    endDate = LocalDate.now().plusMonths(1),
    dose = 0.1,
    time = LocalTime.of(8, 0),
)
