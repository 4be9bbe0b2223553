/*
 * Handles each alarm broadcast for a stored schedule. onReceive reads the schedule id from the
 * intent, loads the schedule and the notification setting off the main thread, and may post a
 * reminder through showNotification. It then either arms the following alarm through
 * scheduleNextAlarm or deletes a finished daily schedule. Every alarm set here targets
 * AlarmReceiver itself with the same "id" extra and request code id + 2000, so each firing feeds
 * the next. A failure posts an error notification and retries the same id 15 minutes later.
 */
package com.galdedex.other.receiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.galdedex.R
import com.galdedex.data.model.RepeatMode
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.ScheduleRepository
import com.galdedex.feature.main.MainActivity
import com.galdedex.other.getNextAlarmDateTime
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class AlarmReceiver : BroadcastReceiver() , KoinComponent {


    /**
     * Both repositories are resolved lazily through Koin on first use, because the system creates
     * a BroadcastReceiver and cannot pass it constructor arguments.
     */
    private val scheduleRepository by inject<ScheduleRepository>()
    private val config by inject<ConfigRepository>()
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.e("Alarm received")
        // A missing intent and a missing extra both fall back to -1, which stops processing before
        // goAsync is called.
        val id = intent?.getLongExtra("id", -1L) ?: -1L
        if (id == -1L) return // Ignore if ID is invalid
        Timber.e("Alarm received for $id")
        // The returned PendingResult must be finished exactly once. The finally block below does
        // that whether the schedule is handled, absent or fails.
        val pendingResult = goAsync() // Extend lifecycle

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Fetch schedule from DB
                val scheduleData = scheduleRepository.getSchedule(id).first()
                val notifications = config.scheduleNotificationEnabled.first()
                Timber.e("Alarm received for $id with data $scheduleData")

                scheduleData?.let {
                    // Show notification
                    if (notifications == true) {
                        // Only an explicit true shows the reminder. The rescheduling below runs
                        // either way.
                        showNotification(context!!, "Peptide Alarm", "It's time to take ${it.dose} of ${it.name}")
                    }

                    val currentDate = LocalDate.now()

                    // Reschedule the next alarm based on mode
                    if (it.repeatMode == RepeatMode.REPEAT_CUSTOM_DAYS || it.repeatMode == RepeatMode.REPEAT_INTERVAL_DAYS) {
                         // The day flags are listed Monday to Sunday. Only the date part of the
                         // result is kept, and scheduleNextAlarm pairs it again with it.time.
                         val nextDate =getNextAlarmDateTime(
                            it.repeatMode,
                            listOf(
                                it.monday,
                                it.tuesday,
                                it.wednesday,
                                it.thursday,
                                it.friday,
                                it.saturday,
                                it.sunday
                            ),
                            it.time,
                            it.intervalInDays
                        )

                        withContext(Dispatchers.Main) {
                            scheduleNextAlarm(context!!, it.time, nextDate.toLocalDate(), id.toInt())
                        }
                    } else if (it.repeatMode == RepeatMode.REPEAT_EVERY_DAY) {
                        // The start date is inclusive and the end date is exclusive. With
                        // startDate 1 Jan and endDate 5 Jan, firings on 1 to 4 Jan arm the next
                        // day. A firing on 5 Jan, or on any date outside the range, deletes the
                        // schedule. Any repeat mode not handled by either branch gets no further
                        // alarm.
                        if ((currentDate.isAfter(it.startDate) && currentDate.isBefore(it.endDate)) || (currentDate == it.startDate)) {
                            // The next alarm is always on the following calendar day at it.time,
                            // however late this firing ran.
                            val nextDate = currentDate.plusDays(1)
                            withContext(Dispatchers.Main) {
                                scheduleNextAlarm(context!!, it.time, nextDate, id.toInt())
                            }
                        }else {
                            // If the schedule is completed, delete it from the DB
                            scheduleRepository.delete(id)
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                context?.let {
                    showNotification(
                        it,
                        "Peptide Alarm Error",
                        "An error occurred while processing the alarm. Scheduling in 15 minutes"
                    )
                    // The retry uses the same target, extra and request code as scheduleNextAlarm,
                    // so it replaces any alarm already set for this schedule rather than adding a
                    // second one. For example, id 7 gives request code 2007 in both places.
                    val alarmManager = it.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val alarmIntent = Intent(it, AlarmReceiver::class.java)
                    alarmIntent.putExtra("id", id)
                    val pendingIntent = PendingIntent.getBroadcast(
                        it,
                        (id.toInt() + 2000),
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                    // 15 * 60 * 1000 = 900000 ms after now, measured in wall-clock time as
                    // RTC_WAKEUP expects.
                    val retryAt = System.currentTimeMillis() + (15 * 60 * 1000)
                    // Exact only where the app may schedule exact alarms; otherwise inexact, as
                    // Android 12+ refuses an exact alarm without that right.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, retryAt, pendingIntent)
                    } else {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, retryAt, pendingIntent)
                    }
                }
            } finally {
                pendingResult.finish() // Ensure it's marked as completed
            }
        }
    }


    /**
     * Converts the local date and time to epoch millis in the device's default zone and arms a
     * wake-up alarm that delivers the id back to onReceive. The id is widened to Long for the
     * extra, so onReceive reads it with getLongExtra.
     */
    fun scheduleNextAlarm(context: Context, time: LocalTime, date: LocalDate, id: Int) {

        val dateTime = LocalDateTime.of(date, time)
        Timber.e("Scheduling next alarm on ${dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))}")


        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
        alarmIntent.putExtra("id", id.toLong())

        // The request code id + 2000 is shared with the retry path in onReceive. Setting an alarm
        // with an equal PendingIntent replaces the earlier one.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            (id + 2000),
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )


        // Exact delivery is used only on Android 12 or later and only when exact alarms are
        // permitted. All other cases take the inexact call, which the system may defer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                pendingIntent
            )
        } else {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                pendingIntent
            )
        }
    }

    /**
     * Posts a high-priority notification that opens MainActivity when tapped and then dismisses
     * itself. onReceive uses it both for reminders and for error reports.
     */
    fun showNotification(context: Context, title: String, message: String) {

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(context, MainActivity::class.java)
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Request code 501 is fixed and the intent is FLAG_IMMUTABLE, so every notification shares
        // one identical content PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            501,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder =
            NotificationCompat.Builder(context, context.getString(R.string.channel_id))
                .apply {
                    setContentTitle(title)
                    setContentText(message)
                    setSmallIcon(R.mipmap.ic_launcher)
                    setContentIntent(pendingIntent)
                    setAutoCancel(true)
                    setDefaults(Notification.DEFAULT_ALL) // Enable default sound, vibration, and lights
                    priority = NotificationCompat.PRIORITY_HIGH
                    setVibrate(longArrayOf(50, 50, 50, 50))
                    setSound(alarmSound) // Set the default notification sound
                }

        // On Android 8 and later the channel must exist before notify. Creating it again with the
        // same id on later calls does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                context.getString(R.string.channel_id),
                context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.channel_description)
            }
            notificationManager.createNotificationChannel(channel)
        }


        // The current time in millis, truncated to Int, serves as the notification id. Separate
        // calls therefore usually get distinct ids and stack instead of replacing each other.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }
}
