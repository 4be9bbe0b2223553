/*
 * Drives the schedule feature through its real screens under Robolectric and checks what each step
 * leaves behind: the row in ScheduleRepository, the pending alarm in the shadow AlarmManager and
 * the text the dashboard shows. Each test starts after the @Before setup has signed in and saved
 * two peptides, which the form's peptide list offers, and @After puts the runner's time zone back.
 * The form helpers run in order on one form: form opens it, choose fills peptide, time and
 * frequency, and fromTodayToToday sets both dates before a save click. Expected trigger times are
 * built from today's midnight or noon in the default zone, and alarmAt reads them back in that
 * same zone.
 */
package com.galdedex

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.model.RepeatMode
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.ScheduleRepository
import com.galdedex.feature.calculation_result.CalculationResultActivity
import com.galdedex.feature.dashboard.DashboardActivity
import com.galdedex.feature.schedule_create.CreateScheduleActivity
import com.galdedex.other.receiver.AlarmReceiver
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ScheduleTest : AppHost() {
    private val midnight get() = LocalDate.now().atStartOfDay()
    private val zone = TimeZone.getDefault()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val schedules get() = koin<ScheduleRepository>()

    /**
     * The device's zone is behind UTC; the user grants exact alarms, as Android 12+ asks; signed
     * in with two saved peptides.
     */
    @Before
    fun signedInWithSavedPeptides() {
        // Every expected time below is built in this zone. alarmAt turns trigger millis back into
        // local time with ZoneId.systemDefault(), which now reads the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        // Makes canScheduleExactAlarms() answer true, so the app takes its exact-alarm path.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        signIn()
        saveSingle("BPC-157")
        saveSingle("TB-500")
    }

    @After
    fun zoneBack() = TimeZone.setDefault(zone)

    /**
     * Opens the create form from the dashboard's add button. The !! fails the test when no
     * activity was started, and 500 ms of advance() pass before clicks reach the form.
     */
    private fun form(dashboard: Activity): Activity {
        click(dashboard, "Add new Schedule")
        return followNext()!!.also { advance(500) }
    }

    /** Picks the peptide, midnight (the time picker's own start) and a frequency. */
    private fun choose(form: Activity, peptide: String, frequency: String) {
        click(form, "Select Peptide")
        click(form, peptide)
        click(form, "Select Time")
        click(form, "OK")
        click(form, "Select Frequency")
        click(form, frequency)
    }

    /** Picks today as the start date and as the end date. */
    private fun fromTodayToToday(form: Activity) {
        // The picker labels today's cell with "Today, " and then the full weekday, month, day and
        // year in US English, so the label is rebuilt from the current date the same way.
        val today = "Today, " + LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
        // The first pass sets the start date and the second sets the end date.
        repeat(2) {
            click(form, "Select Date")
            click(form, today)
            click(form, "Done")
        }
    }

    /**
     * Finds the alarm whose PendingIntent request code is 2000 plus the schedule id and gives its
     * trigger time as a local date-time. singleOrNull gives null both when no alarm matches and
     * when more than one does, so a duplicate alarm also fails the equality checks.
     */
    private fun alarmAt(id: Long): LocalDateTime? = alarms.scheduledAlarms
        .filter { shadowOf(it.operation).requestCode == (2000 + id).toInt() }
        .map { LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(it.triggerAtTime), ZoneId.systemDefault()) }
        .singleOrNull()

    private fun row(name: String) = runBlocking { schedules.getByName(name).first() }

    @Test
    fun aDailyScheduleIsStoredWithItsAlarmAndTheDashboardSaysWhen() {
        val dashboard = launch(DashboardActivity::class.java)
        val form = form(dashboard)
        choose(form, "BPC-157", "Daily")
        fromTodayToToday(form)
        click(form, "Save Schedule")

        val saved = row("BPC-157")!!
        assertEquals(RepeatMode.REPEAT_EVERY_DAY, saved.repeatMode)
        assertEquals(LocalDate.now(), saved.startDate)
        // The picked time is 00:00, and today's 00:00 has always passed when the test runs. So a
        // schedule saved at 14:30 is first due at 00:00 the next day.
        assertEquals(midnight.plusDays(1), alarmAt(saved.id!!))
        val message = shadowOf(form).resultIntent.getStringExtra("message")!!
        // The form returns its message in its result intent, with the time formatted as dd/MM/yyyy
        // HH:mm, so the text ends in 00:00.
        assertEquals("Schedule created at " + midnight.plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")), message)
        // Robolectric does not pass results between activities on its own. The form's result is
        // delivered by hand against the dashboard's recorded start-for-result intent, so the
        // request code matches.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        advance(300)
        assertTrue(message in texts(dashboard))
    }

    @Test
    fun aWeekdayWrapsToNextWeekAndAnIntervalCountsFromToday() {
        val dashboard = launch(DashboardActivity::class.java)
        val days = form(dashboard)
        choose(days, "BPC-157", "Days")
        // Today's weekday only: its midnight has passed, so the alarm is a week on.
        val letters = listOf("M", "T", "W", "Th", "F", "S", "Su")
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so value - 1 indexes the
        // letters. For example, a Thursday gives 4 and picks "Th".
        click(days, letters[LocalDate.now().dayOfWeek.value - 1])
        click(days, "Save Schedule")
        assertEquals(midnight.plusDays(7), alarmAt(row("BPC-157")!!.id!!))

        val interval = form(dashboard)
        choose(interval, "TB-500", "Interval")
        // With a 3-day interval, the first alarm is today plus 3 at midnight. It counts from
        // today, not from tomorrow, even though today's midnight has passed.
        fill(interval, "3")
        click(interval, "Save Schedule")
        assertEquals(midnight.plusDays(3), alarmAt(row("TB-500")!!.id!!))
    }

    @Test
    fun eachMissingChoiceStopsWithItsMessageAndAUsedNameSaysSo() {
        val dashboard = launch(DashboardActivity::class.java)
        val form = form(dashboard)
        // Each save click must stop with its message. The calls below add one choice at a time, so
        // the checks come in the form's order: peptide, repeat type, days, time, then a name
        // already used.
        fun stopsWith(message: String) {
            click(form, "Save Schedule")
            assertShows(form, message)
        }
        stopsWith("Please select a peptide")
        click(form, "Select Peptide")
        click(form, "BPC-157")
        stopsWith("Please select a repeat type")
        click(form, "Select Frequency")
        click(form, "Days")
        stopsWith("Please select at least one day")
        click(form, "M")
        stopsWith("Please select a time")
        click(form, "Select Time")
        click(form, "OK")
        // A row with the same name goes straight into the repository, so only the used-name check
        // is left to stop this save.
        runBlocking { schedules.insert(ScheduleEntity(null, "BPC-157", RepeatMode.REPEAT_EVERY_DAY, startDate = null, endDate = null, time = LocalTime.NOON)) }
        stopsWith("Schedule for this peptide is already exists")
        // No save got through, and the inserted row set no alarm either.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun signedOutTheHomeAsksToLogInFirst() {
        FirebaseAuth.getInstance().signOut()
        val dashboard = launch(DashboardActivity::class.java)
        // This runs before the click, so the null check at the end concerns what the click
        // started.
        forgetStarted()
        click(dashboard, "Add new Schedule")
        assertTrue("Please log in to create a schedule." in texts(dashboard))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun addThisToScheduleOpensTheFormWithThatItem() {
        // The result screen gets the saved id as "id", and the form must receive it unchanged as
        // "peptideId".
        val id = saveSingle("CJC-1295")
        val result = launch(CalculationResultActivity::class.java, Intent(app, CalculationResultActivity::class.java).putExtra("id", id).putExtra("is_edit", true))
        advance(1000)
        click(result, "Add this to schedule")
        val form = followNext()!!
        assertEquals(id, form.intent.getStringExtra("peptideId"))
        advance(1000)
        assertTrue("CJC-1295" in texts(form))
    }

    @Test
    fun editingMovesTheAlarmAndDeleteRemovesRowAndAlarm() {
        val id = runBlocking {
            schedules.insert(ScheduleEntity(null, "BPC-157", RepeatMode.REPEAT_INTERVAL_DAYS, startDate = null, endDate = null, time = LocalTime.NOON, intervalInDays = 2))
        }
        val edit = launch(CreateScheduleActivity::class.java, Intent(app, CreateScheduleActivity::class.java).putExtra("id", id))
        advance(1000)
        // The edit screen shows the row's current frequency, Interval, and that text is clicked to
        // change it.
        click(edit, "Interval")
        click(edit, "Daily")
        fromTodayToToday(edit)
        click(edit, "Save Changes")
        assertEquals(RepeatMode.REPEAT_EVERY_DAY, runBlocking { schedules.getSchedule(id).first() }!!.repeatMode)
        val noon = LocalDate.now().atTime(LocalTime.NOON)
        // The time kept is noon. Run at 09:00, the test expects 12:00 today; run at 15:00, it
        // expects 12:00 the next day.
        assertEquals(if (noon.isAfter(LocalDateTime.now())) noon else noon.plusDays(1), alarmAt(id))

        val delete = launch(CreateScheduleActivity::class.java, Intent(app, CreateScheduleActivity::class.java).putExtra("id", id))
        advance(1000)
        // Delete asks for confirmation first. After Yes and 500 ms, both the row and its alarm
        // must be gone.
        click(delete, "Delete")
        click(delete, "Yes")
        advance(500)
        assertNull(runBlocking { schedules.getSchedule(id).first() })
        assertNull(alarmAt(id))
    }

    /**
     * Sends the alarm's broadcast straight to AlarmReceiver. Then 40 rounds each advance the
     * looper 50 ms and sleep 25 ms, giving the looper 2 s and about 1 s of wall time, so work on
     * other threads can finish too.
     */
    private fun fire(id: Long) {
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).putExtra("id", id))
        repeat(40) { advance(50); Thread.sleep(25) }
    }

    @Test
    fun aFiredAlarmNotifiesAndSetsTheNextOne() {
        runBlocking { koin<ConfigRepository>().setScheduleNotificationEnabled(true) }
        // Every row's time is now, so each fired row's next alarm falls on a later day, and only
        // dates are compared.
        val now = LocalTime.now()
        fun add(entity: ScheduleEntity) = runBlocking { schedules.insert(entity) }
        val today = LocalDate.now()
        // Only today's weekday flag is true, and the dose 0.1 goes into the notice text.
        val weekday = add(ScheduleEntity(null, "BPC-157", RepeatMode.REPEAT_CUSTOM_DAYS, startDate = null, endDate = null, time = now, dose = 0.1,
            monday = today.dayOfWeek.value == 1, tuesday = today.dayOfWeek.value == 2, wednesday = today.dayOfWeek.value == 3,
            thursday = today.dayOfWeek.value == 4, friday = today.dayOfWeek.value == 5, saturday = today.dayOfWeek.value == 6, sunday = today.dayOfWeek.value == 7))
        // The daily row ends in five days, so it continues. The ended row ends today, so firing it
        // removes the row. The interval row repeats every 3 days.
        val daily = add(ScheduleEntity(null, "TB-500", RepeatMode.REPEAT_EVERY_DAY, startDate = today, endDate = today.plusDays(5), time = now))
        val ended = add(ScheduleEntity(null, "NAD+", RepeatMode.REPEAT_EVERY_DAY, startDate = today.minusDays(5), endDate = today, time = now))
        val interval = add(ScheduleEntity(null, "CJC-1295", RepeatMode.REPEAT_INTERVAL_DAYS, startDate = null, endDate = null, time = now, intervalInDays = 3))

        fire(weekday)
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("It's time to take 0.1 of BPC-157", notice.extras.getString(Notification.EXTRA_TEXT))
        // A custom-days row with only today picked fires again in a week: today plus 7.
        assertEquals(today.plusDays(7), alarmAt(weekday)!!.toLocalDate())
        fire(daily)
        assertEquals(today.plusDays(1), alarmAt(daily)!!.toLocalDate())
        fire(ended)
        assertNull(runBlocking { schedules.getSchedule(ended).first() })
        fire(interval)
        assertEquals(today.plusDays(3), alarmAt(interval)!!.toLocalDate())
    }
}
