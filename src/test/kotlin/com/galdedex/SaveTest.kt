/*
 * Checks saving calculation results to Firestore under the signed-in user, and the screens around
 * a save. Result screens are launched directly with prepared intents through show and saved with
 * Save result and a confirmation. The documents under data/uid/kind are read back with stored and
 * compared with the SaveStatusData each save passes to the status screen. Repository inserts set
 * up existing data for the duplicate, count, saved-list and remove tests. Unpaid saves must open
 * the paywall and store nothing, and deletes must wait for Yes and take a blend's peptides with
 * them.
 */
package com.galdedex

import android.app.Activity
import android.content.Intent
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultActivity
import com.galdedex.feature.calculation_result.CalculationResultActivity
import com.galdedex.feature.dashboard.DashboardActivity
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultActivity
import com.galdedex.feature.save_status.SaveStatusActivity
import com.galdedex.feature.save_status.SaveStatusData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaveTest : AppHost() {
    /**
     * With 2 mL of water, BPC-157 at 5 mg and 250 mcg gives 0.1 mL and 20 doses; blended with
     * TB-500 the total is 4 mL, so a dose is 0.2 mL.
     */
    private val bpc = model("BPC-157", 5.0, 250.0)
    private val tb = model("TB-500", 10.0, 500.0)

    /**
     * Every model uses a U-100 syringe, 2 mL of water, a peptide amount in mg and a dose in mcg.
     */
    private fun model(name: String, mg: Double, mcg: Double) =
        PeptideCalculationModel(name, SyringeType.U100, VialDetails(2.0, mg, MassUnit.MG), mcg, MassUnit.MCG)

    /**
     * kind names the collection under the user's document (single, reconst or blend here); with no
     * signed-in user the !! throws.
     */
    private fun stored(kind: String): QuerySnapshot = runBlocking {
        FirebaseFirestore.getInstance().collection("data").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .collection(kind).get().await()
    }

    private fun remote() = koin<PeptideFirestoreRepository>()

    /**
     * The class is set on the given intent, and the wait lets the result load before any click.
     */
    private fun show(type: Class<out Activity>, intent: Intent): Activity =
        launch(type, intent.setClass(app, type)).also { advance(3000) }

    private fun single() = show(CalculationResultActivity::class.java, Intent().putExtra("data", bpc))

    private fun recon() = show(
        ReconCalculationResultActivity::class.java,
        Intent().putExtra("peptide_amount_mg", 5.0).putExtra("desired_dose", 250.0)
            .putExtra("desired_concentration_unit", "MCG").putExtra("name", "BPC-157"),
    )

    private fun blend() = show(
        BlendPeptideResultActivity::class.java,
        Intent().putParcelableArrayListExtra(BlendPeptideResultActivity.PEPTIDES, arrayListOf(bpc, tb))
            .putExtra(BlendPeptideResultActivity.NAME, "Wolverine").putExtra(BlendPeptideResultActivity.SYRINGE, "U100"),
    )

    /**
     * Yes must save and start the status screen, and that screen's data extra is returned for
     * comparison.
     */
    private fun saveStatusOf(result: Activity): SaveStatusData {
        click(result, "Save result")
        click(result, "Yes")
        val status = shadowOf(app).nextStartedActivity
        assertEquals(SaveStatusActivity::class.java.name, status.component!!.className)
        return status.getParcelableExtra("data", SaveStatusData::class.java)!!
    }

    @Test
    fun savingSignedOutAsksToSignInThenSavesOnce() {
        paid()
        val result = single()
        click(result, "Save result")
        click(result, "Sign in", 1)
        // Sign-in is started for a result, so the result screen can go on with the save when it
        // comes back.
        val signIn = shadowOf(result).nextStartedActivityForResult
        assertEquals(com.galdedex.feature.auth.AuthActivity::class.java.name, signIn.intent.component!!.className)
        signIn()
        // Hands back OK as if sign-in finished; the confirmation then shows again, and Yes saves.
        shadowOf(result).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        advance(500)
        click(result, "Yes")

        // single() fails if the save ran twice or not at all.
        val saved = stored("single").single()
        assertEquals("BPC-157", saved.get("name"))
        val status = followNext()!!
        // The status carries the kind label and the stored document's id.
        assertEquals(SaveStatusData("Peptide", saved.id), status.intent.getParcelableExtra("data", SaveStatusData::class.java))
        advance(1000)
        assertTrue(texts(status).containsAll(listOf("Your Peptide is saved!", "BPC-157", "View Details", "Go to saved", "Continue")))
        assertTrue(result.isFinishing)
    }

    @Test
    fun reconstitutionSavesIntoReconst() {
        paid()
        signIn()
        val status = saveStatusOf(recon())
        assertEquals(SaveStatusData("Reconstitution", stored("reconst").single().id), status)
    }

    @Test
    fun blendSavesWithItsPeptides() {
        paid()
        signIn()
        val status = saveStatusOf(blend())
        val saved = stored("blend").single()
        assertEquals(SaveStatusData("Blend", saved.id), status)
        // A blend's peptides are a subcollection of its document; sorting removes any dependence
        // on query order.
        assertEquals(listOf("BPC-157", "TB-500"), runBlocking { saved.reference.collection("peptides").get().await() }.map { it.get("name") as String }.sorted())
    }

    @Test
    fun aNameAlreadyUsedSaysSoAndSavesNothing() {
        paid()
        signIn()
        runBlocking { remote().insertSinglePeptide(bpc, "") }
        val result = single()
        click(result, "Save result")
        // The message comes from Save result itself, before any confirmation, and only the
        // pre-inserted document remains.
        assertTrue("Peptide with same name already exists" in texts(result))
        assertEquals(1, stored("single").count())
    }

    @Test
    fun unpaidSavesOpenThePaywallAndTheCountHoldsReconstitutions() {
        signIn()
        val result = single()
        click(result, "Save result")
        val paywall = shadowOf(app).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
        assertEquals("save_button_paywall", paywall.getStringExtra("placement"))
        assertEquals(0, stored("single").count())

        runBlocking { remote().insertReconstPeptide("BPC-157", 5.0, 250.0, MassUnit.MCG) }
        // The total saved count includes reconstitutions, not only single peptides.
        assertEquals(1L, runBlocking { koin<PeptideRepository>().getTotalSavedData() })
    }

    @Test
    fun saveStatusOpensDetailsAndTheSavedTab() {
        signIn()
        // copy keeps each model but swaps the syringe, so the details must read the syringe from
        // storage.
        val onU40 = listOf(bpc, tb).map { it.copy(syringeDetails = SyringeType.U40) }
        val id = runBlocking { remote().insertBlendPeptide(onU40, "", "Wolverine") }
        val status = show(SaveStatusActivity::class.java, Intent().putExtra("data", SaveStatusData("Blend", id)))
        click(status, "View Details")
        val details = shadowOf(app).nextStartedActivity
        assertEquals(BlendPeptideResultActivity::class.java.name, details.component!!.className)
        assertEquals(id, details.getStringExtra("id"))
        assertTrue(details.getBooleanExtra("is_edit", false))
        // The details use the syringe the blend was saved with: 0.2 ml a dose is 8 units on a U-40.
        assertShows(show(BlendPeptideResultActivity::class.java, details), "8 Unit", "Add 2 mL (80 units) of BAC water to TB-500")

        val again = show(SaveStatusActivity::class.java, Intent().putExtra("data", SaveStatusData("Blend", id)))
        click(again, "Go to saved")
        val link = shadowOf(app).nextStartedActivity
        // Go to saved opens the saved tab through a deep link that names the kind to show.
        assertEquals("peptide://dashboard/saved?type=Blend", link.dataString)
        val dashboard = launch(DashboardActivity::class.java, link.setClass(app, DashboardActivity::class.java))
        advance(1000)
        assertShows(dashboard, "Wolverine")
        click(again, "Continue")
        assertTrue(again.isFinishing)
    }

    @Test
    fun savedListShowsTheUsersItemsAndOpensThem() {
        signIn()
        val id = runBlocking { remote().insertSinglePeptide(bpc, "") }
        val dashboard = launch(DashboardActivity::class.java)
        click(dashboard, "Saved")
        assertTrue("BPC-157" in texts(dashboard))
        click(dashboard, "View Details")
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CalculationResultActivity::class.java.name, details.component!!.className)
        assertEquals(id, details.getStringExtra("id"))
        assertTrue(details.getBooleanExtra("is_edit", false))

        runBlocking { remote().insertSinglePeptide(tb, "") }
        advance(500)
        // The list picks up an insert by itself, without the tab being reopened.
        assertTrue("TB-500" in texts(dashboard))
        // A row follows the blend now in its place: with the first blend gone, the next one's doses show.
        val wolverine = runBlocking { remote().insertBlendPeptide(listOf(bpc, tb), "", "Wolverine") }
        // 10 mg of each peptide at 250 mcg a dose gives 40 doses, against 20 for the first blend.
        runBlocking { remote().insertBlendPeptide(listOf(model("AOD-9604", 10.0, 250.0), model("GHK-Cu", 10.0, 250.0)), "", "Glow") }
        click(dashboard, "Blend")
        assertShows(dashboard, "Wolverine", "Vial contains 20 doses")
        runBlocking { remote().deleteBlendPeptide(wolverine) }
        advance(500)
        assertShows(dashboard, "Glow", "Vial contains 40 doses")
        click(dashboard, "Reconstitution")
        click(dashboard, "Create new Reconst.")
        assertTrue("Calculate BAC Water" in texts(dashboard))
    }

    @Test
    fun removeDeletesOnlyOnceConfirmedAndABlendsPeptidesGoWithIt() {
        signIn()
        val id = runBlocking { remote().insertSinglePeptide(bpc, "") }
        val single = show(CalculationResultActivity::class.java, Intent().putExtra("id", id).putExtra("is_edit", true))
        click(single, "Remove")
        // No leaves the document in place; only Yes deletes it and closes the screen.
        click(single, "No")
        assertEquals(1, stored("single").count())
        click(single, "Remove")
        click(single, "Yes")
        assertEquals(0, stored("single").count())
        assertTrue(single.isFinishing)

        val blendId = runBlocking { remote().insertBlendPeptide(listOf(bpc, tb), "", "Wolverine") }
        // The subcollection reference is taken before removal so that it can still be queried
        // afterwards.
        val peptides = stored("blend").single().reference.collection("peptides")
        val blend = show(BlendPeptideResultActivity::class.java, Intent().putExtra("id", blendId).putExtra("is_edit", true))
        click(blend, "Remove")
        click(blend, "Yes")
        assertEquals(0, stored("blend").count())
        // Removing the blend also empties its peptides subcollection.
        assertEquals(0, runBlocking { peptides.get().await() }.count())
    }
}
