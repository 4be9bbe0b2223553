/*
 * Tests the settings screen opened inside the dashboard. Each control must change its stored value
 * in ConfigRepository and, where it applies, the running app. Theme choices go to
 * AppCompatDelegate and must be applied again after a simulated restart. Notification switches
 * first ask for POST_NOTIFICATIONS. Sharing, copying and the link rows are checked through the
 * intents Robolectric records, and restore runs against the Adapty stub. Feedback goes to a local
 * HTTP server whose address is set in the galdedex.base_url system property before the form starts
 * and cleared afterwards.
 */
package com.galdedex

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.faq.FaqActivity
import com.galdedex.feature.feedback.FeedbackActivity
import com.galdedex.feature.instruction.InstructionActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppHost() {
    private val config get() = koin<ConfigRepository>()

    /**
     * Returns the same activity dashboard() gives, after tapping Settings in it; the settings rows
     * are clicked on that activity.
     */
    private fun settings(): Activity = dashboard().also { click(it, "Settings") }

    /**
     * Each call takes the next start Robolectric recorded, so each call pairs with the click just
     * before it.
     */
    private fun opened(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun darkModeIsStoredAppliedAndAppliedAgainAtTheNextStart() {
        val screen = settings()
        click(screen, "Appearance")
        click(screen, "Light Theme")
        // The stored values are 0 for light, -1 for the system setting and 1 for dark. Each is
        // matched below by AppCompatDelegate's own mode constant.
        assertEquals(0, runBlocking { config.darkMode.first() })
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        click(screen, "Same as System theme")
        assertEquals(-1, runBlocking { config.darkMode.first() })
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // Dark recreates the screen; Robolectric's recreate asks for the new window's root before
        // its first frame has come, and fails after the new screen is up.
        runCatching { click(screen, "Dark Theme") }
        advance(800)
        assertEquals(1, runBlocking { config.darkMode.first() })
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The next start: a new process follows the system until the application applies the setting.
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).forEach { it.finish() }
        advance(100)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
        app.onCreate()
        // The stored value is applied asynchronously, so the mode is polled, with a limit of 1000,
        // before the assert.
        advanceUntil(1000) { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun notificationSwitchesAskFirstThenTurnOnAndOff() {
        val screen = settings()
        click(screen, "Notifications")
        // Any request made on opening the screen is kept here, so assertNotSame proves the switch
        // made a request of its own.
        val startRequest = shadowOf(screen).lastRequestedPermission
        clickBeside(screen, "All Notification")
        val request = shadowOf(screen).lastRequestedPermission
        assertNotSame(startRequest, request)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Refused, notifications stay off.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        advance(300)
        assertFalse(runBlocking { config.scheduleNotificationEnabled.first() && config.inAppNotificationEnabled.first() })

        // Once the permission is granted, each switch acts directly. Each label is toggled and
        // then toggled back, and the label is the assert message so a failure names the switch.
        // "All Notification" counts as on only when both flags are on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val settings = mapOf(
            "All Notification" to { runBlocking { config.scheduleNotificationEnabled.first() && config.inAppNotificationEnabled.first() } },
            "In-App Notification" to { runBlocking { config.inAppNotificationEnabled.first() } },
            "Schedule reminder" to { runBlocking { config.scheduleNotificationEnabled.first() } },
        )
        settings.forEach { (label, isOn) ->
            val before = isOn()
            clickBeside(screen, label)
            assertEquals(label, !before, isOn())
            clickBeside(screen, label)
            assertEquals(label, before, isOn())
        }
    }

    @Test
    fun inviteCopyAndTheLinksOpenTheirPages() {
        val screen = settings()
        click(screen, "Invite Friends")
        // The send intent arrives wrapped as EXTRA_INTENT of the started chooser, and its text
        // must carry the store link.
        val share = opened().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=com.galdedex"))

        click(screen, "Copy Link")
        // Copy Link shows a confirmation and puts the same store link in the clipboard as the
        // first item.
        assertTrue("Link Copied" in texts(screen))
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.galdedex",
            app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString(),
        )

        // Each row must start a VIEW intent whose data string is exactly its page, trailing slash
        // included.
        mapOf(
            "Telegram" to "https://chat.example/invite",
            "Reddit" to "https://forum.example/community/",
            "Privacy policy" to "https://app.example/privacy/",
            "Terms and conditions" to "https://app.example/terms/",
        ).forEach { (label, page) ->
            click(screen, label)
            val link = opened()
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertEquals(page, link.dataString)
        }
        // FAQ and Instructions open app screens, checked by class name.
        click(screen, "FAQ")
        assertEquals(FaqActivity::class.java.name, opened().component!!.className)
        click(screen, "Instructions to use")
        assertEquals(InstructionActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun restoreSaysWhatTheStoreAnsweredAndLeavesAnUnpaidUserUnpaid() {
        val screen = settings()
        click(screen, "Restore")
        advance(500)
        // Either message passes. The Adapty stub answers a restore with success once activated and
        // with an error before that. Its profile holds no access level either way, so premium
        // stays false.
        assertTrue(texts(screen).toString(), listOf("Purchase Restored", "Failed to restore the purchase").any { it in texts(screen) })
        assertFalse(runBlocking { config.premium.first() })
    }

    /** Runs [job] against the feedback stand-in server on a free local port. */
    private fun withFeedbackServer(job: (File) -> Unit) {
        // Each run gets a fresh empty file for the server to write to, which the test reads
        // afterwards.
        val store = Files.createTempFile("feedback", ".jsonl").toFile()
        // Needs python3 on the path and must run from the project root, where the script path
        // resolves. Port 0 lets the system choose a free port, and stderr is merged into stdout so
        // everything is read from one stream.
        val server = ProcessBuilder("python3", "stubs/feedback-server/feedback_server.py", "--port", "0", "--store", store.path)
            .redirectErrorStream(true).start()
        try {
            val port = Regex("127.0.0.1:(\\d+)").find(server.inputStream.bufferedReader().readLine())!!.groupValues[1]
            System.setProperty("galdedex.base_url", "http://127.0.0.1:$port/")
            job(store)
        } finally {
            // This runs even when the job throws, so no later test sees this property or this
            // process.
            System.clearProperty("galdedex.base_url")
            server.destroy()
        }
    }

    private fun waitFor(form: Activity, text: String) {
        // The result of advanceUntil is not checked here; assertShows fails the test if the text
        // never appears.
        advanceUntil { text in texts(form) }
        assertShows(form, text)
    }

    @Test
    fun feedbackReachesTheServerAndBlankFieldsStopBeforeSending() = withFeedbackServer { store ->
        val form = launch(FeedbackActivity::class.java)
        advance(500)
        click(form, "Submit!")
        // An empty email is reported before an empty feedback text. The store stays empty because
        // nothing was sent.
        assertTrue("Email cannot be empty!" in texts(form))
        fill(form, "reader@example.com")
        click(form, "Submit!")
        assertTrue("Feedback cannot be empty!" in texts(form))
        assertEquals("", store.readText())

        fill(form, "The blend page helps.")
        click(form, "Submit!")
        waitFor(form, "Thanks for your feedback!")
        // The server keeps one JSON line per message, with the email and the text exactly as sent.
        assertEquals("{\"email\": \"reader@example.com\", \"message\": \"The blend page helps.\"}\n", store.readText())
        // After a success the form closes itself after a delay, so 1600 ms later it must be
        // finishing or destroyed.
        advance(1600)
        assertTrue(form.isFinishing || form.isDestroyed)
    }

    @Test
    fun aServerErrorShowsTheServersMessage() {
        // A backend that refuses the message answers with its own status and message.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path answers 422, and the form must show the body's message as it is; port 0 picks
        // a free port.
        server.createContext("/") { exchange ->
            val body = """{"status": 422, "message": "Feedback is closed for maintenance", "data": null}""".toByteArray()
            exchange.sendResponseHeaders(422, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("galdedex.base_url", "http://127.0.0.1:${server.address.port}/")
        try {
            val form = launch(FeedbackActivity::class.java)
            advance(500)
            fill(form, "reader@example.com", "Hello")
            click(form, "Submit!")
            waitFor(form, "Feedback is closed for maintenance")
            // On an error the form stays open.
            assertFalse(form.isFinishing)
        } finally {
            System.clearProperty("galdedex.base_url")
            server.stop(0)
        }
    }
}
