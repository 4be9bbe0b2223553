/*
 * Drives the calculator screens through the dashboard, as a user would, and checks three
 * calculations: a single peptide, a blend of two and the water for reconstitution. Each test opens
 * a form with calculator, fills it with fillSingle or fillBlend, and then reads the screen that
 * the next started activity opens. Paid users reach the results, while unpaid ones get the paywall
 * with a placement extra that tells the flows apart. Empty or non-positive inputs must show a
 * message and start nothing, and the PDF test reads each written file back.
 */
package com.galdedex

import android.app.Activity
import android.content.Intent
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultActivity
import com.galdedex.feature.calculation_result.CalculationResultActivity
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class])
class CalculatorTest : AppHost() {
    /**
     * tab is the label of the calculator tab to pick; the default is the single-peptide form.
     */
    private fun calculator(tab: String = "Peptide"): Activity = dashboard().also {
        click(it, "Calculator")
        click(it, tab)
    }

    private fun fillSingle(form: Activity) {
        fill(form, "BPC-157")
        click(form, "Select Type")
        click(form, "U-100")
        // Vial water 2 mL, peptide 5 mg and desired dose 250 mcg, in that field order.
        fill(form, "2", "5", "250")
    }

    private fun fillBlend(form: Activity) {
        fill(form, "Wolverine")
        click(form, "Select Type")
        click(form, "U-100")
        // Each peptide takes water, amount and dose in order: BPC-157 gets 2 mL, 5 mg and 250 mcg,
        // and TB-500 gets 2 mL, 10 mg and 500 mcg.
        fill(form, "BPC-157", "2", "5", "250", "TB-500", "2", "10", "500")
    }

    @Test
    fun singlePeptideShowsUnitsTicksAndDoses() {
        paid()
        val form = calculator()
        fillSingle(form)
        click(form, "Calculate")
        val result = followNext() as CalculationResultActivity
        val model = result.intent.getParcelableExtra("data", PeptideCalculationModel::class.java)!!
        // 5 mg in 2 mL is 2500 mcg per mL, so a 250 mcg dose is 0.1 mL, which is 10 units on a
        // U-100 syringe; 5000 mcg / 250 mcg gives the 20 doses, and 0.25 is the dose in mg.
        assertEquals(0.1, model.calculateVolume(), 1e-9)
        advance(3000)
        assertShows(result, "10 Unit", "10 Tick Marks", "Vial contains 20 doses", "U100", "2.0", "5.0", "0.25")
    }

    @Test
    fun eachEmptyOrNonPositiveSingleFieldStopsWithItsMessage() {
        paid()
        val form = calculator()
        // Each check must show its message and start nothing, so every step below fixes the field
        // the last message named.
        fun stopsWith(message: String) {
            click(form, "Calculate")
            assertShows(form, message)
            assertNull(shadowOf(app).nextStartedActivity)
        }
        stopsWith("Please enter peptide name")
        fill(form, "BPC-157")
        stopsWith("Please select syringe type")
        click(form, "Select Type")
        click(form, "U-100")
        stopsWith("Please enter vial water")
        // The messages show that text field 4 is vial water, 5 is peptide amount and 6 is desired
        // amount; zero or negative values get the "valid" message, and blanks get the plain
        // prompt.
        type(form, 4, "0")
        stopsWith("Please enter valid vial water")
        type(form, 4, "2")
        // Desired amount is checked before peptide amount, though it comes after it in the form.
        stopsWith("Please enter desired amount")
        type(form, 6, "-1")
        stopsWith("Please enter valid desired amount")
        type(form, 6, "250")
        stopsWith("Please enter peptide amount")
        type(form, 5, "0")
        stopsWith("Please enter valid peptide amount")
    }

    @Test
    fun unpaidCalculateOpensThePaywallAndNoResult() {
        val form = calculator()
        fillSingle(form)
        click(form, "Calculate")
        val single = shadowOf(app).nextStartedActivity
        // Single and blend calculations open the same paywall and differ only in the placement
        // extra.
        assertEquals(PaywallActivity::class.java.name, single.component!!.className)
        assertEquals("calculate_paywall", single.getStringExtra("placement"))

        click(form, "Blend")
        fillBlend(form)
        click(form, "Calculate")
        val blend = shadowOf(app).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, blend.component!!.className)
        assertEquals("calculate_blend_paywall", blend.getStringExtra("placement"))
        // Each Calculate started exactly one activity, and no result screen followed either
        // paywall.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun reconstitutionGivesTheWater() {
        val form = calculator("Reconst.")
        fill(form, "BPC-157", "5", "250")
        click(form, "Mg")
        click(form, "Mcg")
        click(form, "Calculate BAC Water", 1)
        val result = followNext() as ReconCalculationResultActivity
        // The peptide amount arrives in mg as typed, and the unit picked from the dropdown arrives
        // as MCG.
        assertEquals(5.0, result.intent.getDoubleExtra("peptide_amount_mg", 0.0), 0.0)
        assertEquals("MCG", result.intent.getStringExtra("desired_concentration_unit"))
        advance(3000)
        assertShows(result, "Recommended BAC water", "2", "5.0", "0.25")
    }

    @Test
    fun reconstitutionStopsOnABlankNameOrANonPositiveAmount() {
        val form = calculator("Reconst.")
        click(form, "Calculate BAC Water", 1)
        assertShows(form, "Please enter a reconst. name")
        fill(form, "BPC-157", "0", "250")
        click(form, "Calculate BAC Water", 1)
        assertShows(form, "Please enter a valid reconst. amount")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun blendGivesItsStepsUnitsAndDoses() {
        paid()
        val form = calculator("Blend")
        fillBlend(form)
        click(form, "Calculate")
        val result = followNext() as BlendPeptideResultActivity
        advance(3000)
        // The two vials make 4 mL together, so 5 mg of BPC-157 is 1250 mcg per mL and a 250 mcg
        // dose is 0.2 mL, or 20 units on a U-100; 2 mL on that scale is the 200 units in the
        // steps.
        assertShows(
            result, "20 Unit", "Vial contains 20 doses", "Add 2 mL (200 units) of BAC water to TB-500",
            "Transfer 2 mL (200 units) of reconstituted BPC-157 into the new vial (leaving 0 mL behind).",
        )
    }

    @Test
    fun aBlendPeptideWithAnEmptyFieldStops() {
        paid()
        val form = calculator("Blend")
        fill(form, "Wolverine")
        click(form, "Select Type")
        click(form, "U-100")
        // The second peptide has no desired amount, so the message names peptide 2 and nothing
        // starts.
        fill(form, "BPC-157", "2", "5", "250", "TB-500", "2")
        click(form, "Calculate")
        assertShows(form, "Please enter desired amount (peptide 2)")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Under native graphics, so that the templates' shadows get their bitmaps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun printPdfWritesEachResultAndOpensIt() {
        paid()
        // The blend result opens the viewer at once; the others ask first.
        fun printed(result: Activity, asks: Boolean = true): String {
            advance(3000)
            click(result, "Print PDF")
            advance(2000)
            if (asks) click(result, "Open Here")
            val open: Intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals("application/pdf", open.type)
            // The viewer needs the read grant to open the file's URI.
            assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            // The URI's last segment is the file name in the app's external Documents folder.
            return File(app.getExternalFilesDir("Documents"), open.data!!.lastPathSegment!!).readText()
        }
        // A page's MediaBox must give a positive width and height; a zero size fails the pattern.
        val page = Regex("/MediaBox \\[0 0 [1-9]\\d* [1-9]\\d*]")
        val single = calculator()
        fillSingle(single)
        click(single, "Calculate")
        printed(followNext()!!).let { assertTrue(it, page.containsMatchIn(it)) }

        val blend = calculator("Blend")
        fillBlend(blend)
        click(blend, "Calculate")
        printed(followNext()!!, asks = false).let { assertTrue(it, page.containsMatchIn(it)) }

        val recon = calculator("Reconst.")
        fill(recon, "BPC-157", "5", "250")
        click(recon, "Calculate BAC Water", 1)
        val pdf = printed(followNext()!!)
        // The trailing space keeps /Type /Pages, the page tree node, from matching, so this counts
        // pages.
        assertEquals(1, Regex("/Type /Page ").findAll(pdf).count())
        // The width is 500 dp in pixels; at a density of 2 that is 1000.
        val width = (500 * app.resources.displayMetrics.density).toInt()
        assertTrue(pdf, Regex("/MediaBox \\[0 0 $width [1-9]\\d*]").containsMatchIn(pdf))

        // Printed from the saved list where no app views PDFs, "Open Here" opens nothing and the app stays.
        signIn()
        saveSingle("BPC-157")
        val saved = dashboard()
        click(saved, "Saved")
        click(saved, "Print")
        advance(2000)
        // With this Robolectric setting, starting an intent that no activity resolves throws
        // instead of being recorded, as on a device with no PDF viewer.
        shadowOf(app).checkActivities(true)
        click(saved, "Open Here")
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(saved.isFinishing)
    }

    @Test
    fun homeProfilePrefillsTheCalculator() {
        val dashboard = dashboard()
        click(dashboard, "Use this profile")
        assertShows(dashboard, "Calculate Peptide", "BPC - 157", "3.0", "10.0", "250.0", "mcg", "U-100")
    }
}
