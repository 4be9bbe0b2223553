/*
 * Validates the create-schedule form, saves the schedule and sets an exact wake-up alarm for its
 * next dose. Each check reads the Compose state, shows a message and returns on the first failure,
 * so nothing is saved for bad input. It then checks that no other schedule uses the same peptide
 * name and that exact alarms are allowed. After that it cancels any alarm for the schedule being
 * edited and saves through the view model. The new alarm is keyed by request code 2000 plus the
 * saved id, then the function reports the time and navigates back.
 */
package com.galdedex.feature.schedule_create

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.ALARM_SERVICE
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.compose.runtime.State

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.component.ContainerScope
import com.galdedex.data.model.RepeatMode
import com.galdedex.other.getNextAlarmDateTime
import com.galdedex.other.receiver.AlarmReceiver

import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.first

import timber.log.Timber

/**
 * The order of steps matters: every check and the exact-alarm permission come before the save, and
 * an edited schedule's old alarm is cancelled before a new one is set.
 */
internal suspend fun saveScheduleAndSetAlarm(
    scope: ContainerScope,
    viewModel: CreateScheduleViewModel,
    context: Context,
    returnMessage: (String) -> Unit,
    back: () -> Unit,
    state: State<CreateScheduleState>
){
    if (state.value.selectedPeptide == null) {
        scope.showMessage("Please select a peptide")
        return
    }

    if (state.value.selectedRepeatType == null) {
        scope.showMessage("Please select a repeat type")
        return
    }

    // Only emptiness is checked, so a non-numeric interval gets past this check and is later read
    // as 0.
    if (state.value.selectedRepeatType?.data == RepeatMode.REPEAT_INTERVAL_DAYS && state.value.intervalInDay.isEmpty()) {
        scope.showMessage("Please enter an interval")
        return
    }

    if (state.value.selectedRepeatType?.data == RepeatMode.REPEAT_CUSTOM_DAYS) {
        val isNoneSelected = !state.value.monday && !state.value.tuesday && !state.value.wednesday && !state.value.thursday && !state.value.friday && !state.value.saturday && !state.value.sunday
        if (isNoneSelected) {
            scope.showMessage("Please select at least one day")
            return
        }
    }

    // Start and end dates are required only in every-day mode; the other modes pass without them.
    if (state.value.selectedRepeatType?.data == RepeatMode.REPEAT_EVERY_DAY) {
        if (state.value.startDate == null) {
            scope.showMessage("Please select a start date")
            return
        }
        if (state.value.endDate == null) {
            scope.showMessage("Please select an end date")
            return
        }
    }

    if (state.value.time == null) {
        scope.showMessage("Please select a time")
        return
    }

    // A comma is accepted as the decimal separator, so "1,5" becomes "1.5" and parses.
    if (state.value.doseAmount.replace(",",".").toDoubleOrNull() == null) {
        scope.showMessage("Please enter a dose amount")
        return
    }

    // A schedule with the same peptide name blocks the save, unless it is the schedule being
    // edited, which may keep its name.
    val existingSchedule = viewModel.getScheduleByName(state.value.selectedPeptide!!.data.name).first()

    // A match whose id equals the edited schedule's id is the same schedule, so the save goes on.
    if (existingSchedule != null && existingSchedule.id != state.value.id) {
        scope.showMessage("Schedule for this peptide is already exists")
        return
    }

    val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager

    // From Android 12 on, the user is sent to the exact-alarm settings screen and the save stops;
    // they must save again after granting it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if(!alarmManager.canScheduleExactAlarms()){
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            context.startActivity(intent)
            return
        }
    }

    // Create pending intent
    val editId = state.value.id
    // The intent is rebuilt with the same request code used when the alarm was set. PendingIntent
    // matching ignores extras, so this intent still matches without the "id" extra.
    if (editId != null){
        val intent = Intent(context, AlarmReceiver::class.java)
        // use request code of edit id + id prefix
        val idPrefix = 2000
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            (idPrefix + editId).toInt(),
            intent,
            PendingIntent.FLAG_MUTABLE
        )

        // Cancel alarm

        alarmManager.cancel(
            pendingIntent
        )
        Timber.e("Existing alarm cancelled for id ${state.value.id} ")
    }

    Firebase.analytics.logEvent("App_schedule_save_clicked", null)

    val id = viewModel.saveSchedule()

    // A result of -1 stops here, so no alarm is set and the screen stays open.
    if (id == -1L) {
        return
    }

    val alarmIntent = Intent(context, AlarmReceiver::class.java)
    // pass id to alarm receiver
    alarmIntent.putExtra("id", id)
    // use request id for pending intent, so we can cancel it later
    // use request code of id + id prefix
    val idPrefix = 2000
    // For saved id 7 the request code is 2007, the same value the edit branch rebuilds for
    // cancelling.
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        (idPrefix + id).toInt(),
        alarmIntent,
        PendingIntent.FLAG_MUTABLE
    )

    val time = state.value.time!!

    // The days run from Monday to Sunday.
    val days = listOf(
        state.value.monday,
        state.value.tuesday,
        state.value.wednesday,
        state.value.thursday,
        state.value.friday,
        state.value.saturday,
        state.value.sunday
    )

    // repeat type is not null because we checked it before
    val alarmTime = getNextAlarmDateTime(
        state.value.selectedRepeatType!!.data,
        days,
        time,
        state.value.intervalInDay.toLongOrNull() ?: 0
    )

    Timber.e("Alarm scheduled at $alarmTime for id $id")

    // Schedule the alarm
    alarmManager.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        alarmTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
        pendingIntent
    )

    // The alarm time is shown with a day/month/year pattern and a 24-hour clock.
    returnMessage("Schedule created at ${alarmTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))}")

    // Navigate back
    back()

}
