/*
 * Checks where a cold start lands. MainActivity hands over to the splash screen, which starts
 * onboarding on a first launch and the dashboard once firstLaunch is stored false. Leaving the
 * splash while it waits must start nothing.
 */
package com.galdedex

import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.dashboard.DashboardActivity
import com.galdedex.feature.main.MainActivity
import com.galdedex.feature.onboarding.OnboardingActivity
import com.galdedex.feature.splashscreen.SplashScreenActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppHost() {
    /**
     * Follows two starts from MainActivity and checks that the middle one is the splash; the !!
     * fails the test if either start is missing.
     */
    private fun startToThirdScreen(): android.app.Activity {
        launch(MainActivity::class.java)
        val splash = followNext()!!
        assertEquals(SplashScreenActivity::class.java, splash.javaClass)
        return followNext()!!
    }

    @Test
    fun firstRunLandsOnOnboarding() {
        val screen = startToThirdScreen()
        assertEquals(OnboardingActivity::class.java, screen.javaClass)
        advance(500)
        assertTrue(texts(screen).contains("Continue"))
    }

    @Test
    fun leavingTheSplashDuringItsWaitStartsNothing() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        advance(1000)
        // The splash is destroyed 1 s in, and no start may be recorded in the 3 s that follow.
        splash.pause().stop().destroy()
        advance(3000)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun laterRunLandsOnDashboardHome() {
        runBlocking { koin<ConfigRepository>().setFirstLaunch(false) }
        val screen = startToThirdScreen()
        assertEquals(DashboardActivity::class.java, screen.javaClass)
        advance(1000)
        // The dashboard's greeting starts with "Good ", and all texts are printed on failure.
        assertTrue(texts(screen).toString(), texts(screen).any { it.startsWith("Good ") })
    }
}
