/*
 * Checks the dashboard's pages outside the calculator: injection sites kept in the repository, the
 * peptide library and its search, the greeting and premium prompt, page switching with back
 * navigation, and the gate in front of reminders. Tests act on one dashboard activity and read its
 * visible texts. Where the dashboard starts another screen, the test either follows it or inspects
 * the intent it started. sites reads the stored injection sites from the repository, so the tests
 * check what the form saved and not only what it shows.
 */
package com.galdedex

import android.content.Intent
import androidx.activity.ComponentActivity
import com.galdedex.data.repository.InjectionSitesRepository
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.peptide_details.PeptideDetailsActivity
import com.galdedex.feature.reminder.ReminderActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppHost() {
    /**
     * Blocks until the repository's flow gives its first list, which is the stored sites at that
     * moment.
     */
    private fun sites() = runBlocking { koin<InjectionSitesRepository>().getAll().first() }

    @Test
    fun anInjectionSiteIsSavedListedAndDeleted() {
        signIn()
        saveSingle("BPC-157")
        val dashboard = dashboard()
        click(dashboard, "Menu")
        click(dashboard, "Injection Sites")
        // Saves the same site on each call, so a second call meets the duplicate name check; the
        // form is returned so that its error text can be read.
        fun add(): android.app.Activity {
            click(dashboard, "Add new")
            val form = followNext()!!
            advance(500)
            clickBeside(form, "Peptide")
            click(form, "BPC-157")
            fill(form, "Left Abdomen")
            clickBeside(form, "Body Area")
            click(form, "Abdomen")
            clickBeside(form, "Position")
            click(form, "Left")
            // Rest period in days; 14 is listed below as 2 weeks.
            fill(form, "14")
            click(form, "Save Injection Sites")
            return form
        }
        add()
        val site = sites().single()
        assertEquals(listOf("Left Abdomen", "Abdomen", "Left", 14), listOf(site.name, site.bodyArea, site.position, site.restPeriod))
        advance(500)
        assertTrue(texts(dashboard).containsAll(listOf("BPC-157", "2 weeks")))

        val again = add()
        // The duplicate is refused on the form, and the store still holds one site.
        assertTrue("Injection Sites with this name already exists" in texts(again))
        assertEquals(1, sites().size)

        click(dashboard, "Edit")
        val edit = followNext()!!
        // The edit screen receives the stored site's id; -1 would mean the extra is missing.
        assertEquals(site.id, edit.intent.getLongExtra("id", -1))
        advance(500)
        // An edit outlives the screen being made again, as on rotation.
        type(edit, 0, "Right Abdomen")
        val rotated = recreate(edit)
        assertTrue("Right Abdomen" in texts(rotated))
        click(rotated, "Delete")
        click(rotated, "Yes")
        assertTrue(sites().isEmpty())
    }

    @Test
    fun theLibraryListsSearchesAndOpensAPeptide() {
        val dashboard = dashboard()
        click(dashboard, "Peptides")
        val all = listOf("BPC-157", "Semaglutide", "Tirzepatide", "Retatrutide", "NAD+", "TB-500", "Ipamorelin", "CJC-1295")
        assertTrue(texts(dashboard).containsAll(all))
        fill(dashboard, "sema")
        advance(500)
        // Only library names are compared, so other labels on the page can't affect the result;
        // "sema" matches Semaglutide alone.
        assertEquals(listOf("Semaglutide"), texts(dashboard).filter { it in all })

        click(dashboard, "Semaglutide")
        val open = shadowOf(app).nextStartedActivity
        assertEquals(PeptideDetailsActivity::class.java.name, open.component!!.className)
        val details = launch(PeptideDetailsActivity::class.java, open)
        advance(500)
        assertTrue(texts(details).containsAll(listOf("Semaglutide", "GLP-1 analogue used for weight management and type 2 diabetes")))

        // Clearing the search brings back the full list.
        type(dashboard, 0, "")
        advance(500)
        assertTrue(texts(dashboard).containsAll(all))
        click(dashboard, "Cart")
        val cart = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, cart.action)
        assertEquals("https://shop.example/peptides/", cart.dataString)
    }

    @Test
    fun homeGreetsByTheHourOffersPremiumAndSwitchesPages() {
        val dashboard = dashboard()
        // Expects the greeting for the current hour in these buckets: 0 to 11 morning, 12 to 15
        // afternoon, 16 to 20 evening and 21 to 23 night, so at 14 it expects Good Afternoon!.
        val greeting = when (LocalTime.now().hour) {
            in 0..11 -> "Good Morning!"
            in 12..15 -> "Good Afternoon!"
            in 16..20 -> "Good Evening!"
            else -> "Good Night!"
        }
        assertTrue(greeting in texts(dashboard))
        click(dashboard, "Upgrade to premium now and get all the features available to you!")
        val paywall = shadowOf(app).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
        assertEquals("home_paywall", paywall.getStringExtra("placement"))

        click(dashboard, "Menu")
        click(dashboard, "Schedules")
        assertTrue("All the schedules will be shown here." in texts(dashboard))
        click(dashboard, "Back")
        click(dashboard, "Menu")
        click(dashboard, "Injection Sites")
        assertTrue("All the information on peptide here." in texts(dashboard))
        click(dashboard, "Back")
        assertTrue(greeting in texts(dashboard))

        // Tabs pop back to Home instead of piling up: back from the last one shows Home.
        listOf("Saved", "Peptides", "Settings").forEach { click(dashboard, it) }
        (dashboard as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        advance(500)
        assertTrue(greeting in texts(dashboard))
    }

    @Test
    fun theHomeTabShowsHomeAfterTheCalculator() {
        val dashboard = dashboard()
        // Past the screens' cross-fade, so only the screen shown is read.
        fun onHome() = advance(1000).let { "Add new Schedule" in texts(dashboard) }
        // Home must come back both straight from the calculator and by way of the Saved tab.
        listOf(listOf("Home"), listOf("Saved", "Home")).forEach { tabs ->
            click(dashboard, "Calculator")
            assertFalse(onHome())
            tabs.forEach { click(dashboard, it) }
            assertTrue("$tabs", onHome())
        }
    }

    @Test
    fun remindersOpenForAPaidUserAndThePaywallOtherwise() {
        signIn()
        val unpaid = dashboard()
        click(unpaid, "Settings")
        click(unpaid, "Try For Free")
        val reminders = followNext()!!
        // When unpaid, reminders open with is_premium false, finish at once and hand off to the
        // paywall.
        assertFalse(reminders.intent.getBooleanExtra("is_premium", true))
        assertTrue(reminders.isFinishing)
        assertEquals("home_paywall", shadowOf(app).nextStartedActivity.getStringExtra("placement"))

        // Once paid, the same dashboard offers Open Reminders, and that screen stays open.
        paid()
        advance(500)
        click(unpaid, "Open Reminders")
        val open = followNext() as ReminderActivity
        advance(500)
        assertFalse(open.isFinishing)
        assertTrue(texts(open).isNotEmpty())
    }
}
