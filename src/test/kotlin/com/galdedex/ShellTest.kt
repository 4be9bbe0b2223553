/*
 * Covers the app's shell around its features: onboarding through to the dashboard and paywall, and
 * the paywall screen with the Adapty stub behind it. It also covers the dashboard's notification
 * permission request, push messages through FirebaseService and the paywall shown on returning to
 * the app. The tests read stored flags from ConfigRepository. They check starts through
 * Robolectric's record of started intents, which returns the newest first.
 */
package com.galdedex

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.dashboard.DashboardActivity
import com.galdedex.feature.onboarding.OnboardingActivity
import com.galdedex.feature.onboarding.OnboardingViewModel
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.other.FirebaseService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShellTest : AppHost() {
    private val config get() = koin<ConfigRepository>()

    @Test
    fun onboardingEndsOnTheDashboardWithThePaywall() {
        val onboarding = launch(OnboardingActivity::class.java)
        advance(500)
        // Three Continue pages, then the review button ends onboarding and clears firstLaunch.
        repeat(3) { click(onboarding, "Continue") }
        click(onboarding, "Review on App Store")
        advance(1000)
        assertFalse(runBlocking { config.firstLaunch.first() })
        // Robolectric hands the latest start first: the paywall opens over the dashboard.
        val (dashboard, paywall) = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        // Reversed, the list is in start order: the dashboard first, then the paywall.
        assertEquals(DashboardActivity::class.java.name, dashboard.component!!.className)
        assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
        assertEquals("onboarding_paywall", paywall.getStringExtra("placement"))
        // show_ads defaults to false when the extra is missing, so true must come from the
        // onboarding start.
        assertTrue(paywall.getBooleanExtra("show_ads", false))
        assertTrue(onboarding.isDestroyed)
        // Remote Config holds no ad after the splash, so even an unpaid user sees none.
        assertFalse(runBlocking { koin<OnboardingViewModel>().canShowAds() })
    }

    @Test
    fun thePaywallShowsItsPlacementBuysNothingAndCloses() {
        val paywall = launch(PaywallActivity::class.java, Intent(app, PaywallActivity::class.java).putExtra("placement", "home_paywall"))
        advance(500)
        // The placement extra is shown on the paywall as text.
        assertTrue("home_paywall" in texts(paywall))
        click(paywall, "Buy")
        // Buying fails with the stub's message shown as it is, and premium stays false.
        assertTrue("The purchase could not be completed: no store can take payment here" in texts(paywall))
        assertFalse(runBlocking { config.premium.first() })
        click(paywall, "Close")
        assertTrue(paywall.isFinishing)

        // Without a placement extra, the paywall finishes as soon as it starts.
        assertTrue(launch(PaywallActivity::class.java).isFinishing)

        val withAds = launch(PaywallActivity::class.java, Intent(app, PaywallActivity::class.java).putExtra("placement", "onboarding_paywall").putExtra("show_ads", true))
        advance(500)
        // A paywall opened with ads still closes on back.
        withAds.onBackPressedDispatcher.onBackPressed()
        advance(500)
        assertTrue(withAds.isFinishing)
    }

    @Test
    fun theDashboardAsksForNotificationsAndStoresTheAnswer() {
        // setup() takes the dashboard through create, start and resume. Its request must be for
        // POST_NOTIFICATIONS only.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        advance(500)
        val request = shadowOf(dashboard).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // DataStore writes on its own thread, so the flags are awaited rather than read at once.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(advanceUntil { runBlocking { config.inAppNotificationEnabled.first() && config.scheduleNotificationEnabled.first() } })
        // Answering the same request again with a refusal must turn both flags off, and the
        // dashboard stays open.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(advanceUntil { runBlocking { !config.inAppNotificationEnabled.first() && !config.scheduleNotificationEnabled.first() } })
        assertFalse(dashboard.isFinishing)
    }

    @Test
    fun aPushMessageIsShownOnlyWithInAppNotificationsOn() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "New protocol")
            putString("gcm.notification.body", "Try the blend calculator")
        })
        val service = Robolectric.setupService(FirebaseService::class.java)
        // With in-app notifications off, the service posts nothing. Turned on, the same message
        // posts exactly one notice on the app's channel with the message's title and text.
        runBlocking { config.setInAppNotificationEnabled(false) }
        service.onMessageReceived(message)
        assertTrue(notifications.allNotifications.isEmpty())

        runBlocking { config.setInAppNotificationEnabled(true) }
        service.onMessageReceived(message)
        val shown = notifications.allNotifications.single()
        assertEquals("New protocol", shown.extras.getString("android.title"))
        assertEquals("Try the blend calculator", shown.extras.getString("android.text"))
        assertEquals(app.getString(R.string.channel_id), shown.channelId)
    }

    @Test
    fun returningToTheAppShowsTheAppOpenPaywallOnlyToAnUnpaidUserWhileRemoteConfigTurnsItOn() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        advance(500)
        // forgetStarted runs first, so only a start made while coming back is returned. The app
        // leaves and returns through a pause and stop, then a restart and resume, each followed by
        // 1.5 s.
        fun comeBack(): Intent? {
            forgetStarted()
            dashboard.pause().stop()
            advance(1500)
            dashboard.restart().resume()
            advance(1500)
            return shadowOf(app).nextStartedActivity
        }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        try {
            // Without a value for show_paywall_on_app_open, returning opens nothing.
            assertNull(comeBack())
            // Remote Config has no server here: its default stands for the server's value.
            runBlocking { remoteConfig.setDefaultsAsync(mapOf("show_paywall_on_app_open" to true)).await() }
            val paywall = comeBack()!!
            assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
            assertEquals("app_open_paywall", paywall.getStringExtra("placement"))
            // Masks the flags so the check holds whatever other flags the intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, paywall.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
            paid()
            // After paid(), the same return opens nothing.
            assertNull(comeBack())
        } finally {
            // The empty defaults are put back even when an assert fails.
            runBlocking { remoteConfig.setDefaultsAsync(emptyMap<String, Any>()).await() }
        }
    }
}
