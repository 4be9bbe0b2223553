/*
 * Exports peptide calculations as PDF files, loads a bundled CSV of peptide reference data into
 * the local database, and counts the signed-in user's saved records in Firestore. Each export
 * returns a cold flow that emits Loading, renders a Compose template through
 * generatePdfFromComposable, then emits Success with the file Uri or Error. The CSV import is
 * gated by a version number in PreferencesDataStore. The read and search methods pass the DAO
 * flows through unchanged. The saved-data total runs three Firestore count queries at once and
 * adds them.
 */
package com.galdedex.data.repository

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.firestore
import com.galdedex.component.BlendPeptidePdfTemplate
import com.galdedex.component.ReconCalculationPdfTemplate
import com.galdedex.component.SinglePeptidePdfTemplate
import com.galdedex.data.local.database.dao.PeptideDao
import com.galdedex.data.local.database.entity.PeptideDataEntity
import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState
import com.galdedex.other.generatePdfFromComposable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class PeptideRepository(
    private val config: PreferencesDataStore,
    private val peptideDao: PeptideDao
) {

    fun downloadSinglePeptideCalculation(
        context: AppCompatActivity,
        data: PeptideCalculationModel,
        note: String,
        pageWidth: Int
    ): Flow<UiState<Uri>> {
        // The flow is cold, so nothing runs until it is collected, and each new collection renders
        // and writes the PDF again.
        return flow {
            Timber.e("Starting PDF generation")

            emit(UiState.Loading)

            val uri = generatePdfFromComposable(
                context,
                pageWidth,
                fileName = "Single_Peptide"
            ) {
                SinglePeptidePdfTemplate(model = data, note = note, modifier = Modifier.fillMaxSize())
            }

            // A null Uri means no file was produced; it is reported as an Error emission instead
            // of an exception, so collectors handle both failure paths the same way.
            if (uri == null) {
                Timber.e("File generation failed")
                emit(UiState.Error("Failed to generate file"))
            }else {
                Timber.e("File generated at: ${uri.path}")
                emit(UiState.Success(uri))
            }

            Timber.e("PDF generation flow completed")

        }.catch { throwable ->
            Timber.e(throwable)
            // This catch applies to the flow above it, so an exception thrown while rendering the
            // template or writing the file becomes one Error emission instead of ending the
            // collector with that exception.
            emit(UiState.Error("Failed to generate file"))
        }
    }

    fun downloadBlendPeptideCalculation(
        context: AppCompatActivity,
        peptideReconstitution: List<String>,
        peptideBlending: List<String>,
        result: String,
        data: List<PeptideCalculationModel>,
        note: String,
        name: String,
        pageWidth: Int
    ): Flow<UiState<Uri>> {
        return flow {
            Timber.e("Starting Blend PDF generation")

            emit(UiState.Loading)

            // Only the name passed here differs from the single export; the template gets the
            // calculation list and the prepared text lists as given.
            val uri = generatePdfFromComposable(
                context,
                pageWidth,
                fileName = "Blend_Peptide"
            ) {
                BlendPeptidePdfTemplate(
                    name = name,
                    data = data,
                    note = note,
                    peptideReconstitution = peptideReconstitution,
                    peptideBlending = peptideBlending,
                    result = result
                )
            }

            if (uri == null) {
                Timber.e("Blend File generation failed")
                emit(UiState.Error("Failed to generate file"))
            }else {
                Timber.e("Blend File generated at: ${uri.path}")
                emit(UiState.Success(uri))
            }

            Timber.e("PDF generation flow completed")

        }.catch { throwable ->
            Timber.e(throwable)
            emit(UiState.Error("Failed to generate file"))
        }
    }

    fun downloadReconCalculation(
        context: AppCompatActivity,
        peptideAmount: Double,
        desiredConcentration: Double,
        desiredVolume: Double,
        pageWidth: Int
    ) : Flow<UiState<Uri>> = flow {
        Timber.e("Starting Recon PDF generation")

        emit(UiState.Loading)

        // Unlike the other two exports, this one passes raw numbers, which
        // ReconCalculationPdfTemplate formats itself.
        val uri = generatePdfFromComposable(
            context,
            pageWidth,
            fileName = "Recon_Calculation"
        ) {
            ReconCalculationPdfTemplate(
                peptideAmountMg = peptideAmount,
                desiredConcentration = desiredConcentration,
                desiredVolume = desiredVolume,
                modifier = Modifier.fillMaxSize()
            )
        }

        if (uri == null) {
            Timber.e("Recon File generation failed")
            emit(UiState.Error("Failed to generate file"))
        }else {
            Timber.e("Recon File generated at: ${uri.path}")
            emit(UiState.Success(uri))
        }

        Timber.e("Recon PDF generation flow completed")
    }.catch { throwable ->
        Timber.e(throwable)
        emit(UiState.Error("Failed to generate file"))
    }

    suspend fun insertAllPeptideData(context: Context) {
        val currentVersion = config.peptideCollectionVersion().first()
        // A stored version of 1 marks the data as imported. For example, a stored 0 runs the
        // import and saves 1, so the next call returns here.
        if (currentVersion == 1) return
        // Clearing the table first keeps a repeated import from adding duplicate rows.
        peptideDao.deleteAll()
        // The first line is skipped as a header. Each remaining line is split on semicolons and
        // the columns are mapped by index, with description in column 5 after usage. A line with
        // fewer than ten fields throws, so the import stops before the version is saved.
        context.assets.open("peptide_data.csv").bufferedReader().readLines().drop(1).map {
            val values = it.split(";")
            Timber.e(it)
            PeptideDataEntity(
                id = null,
                name = values[0],
                description = values[5],
                benefit = values[1],
                dosage = values[2],
                mechanism = values[3],
                usage = values[4],
                halfLife = values[6],
                cycle = values[7],
                restPeriod = values[8],
                sideEffect = values[9]
            )
        }.let { peptideDao.insertAll(it) }
        // The version is written only after insertAll returns, so a failure earlier leaves the
        // version unchanged and the next call tries the import again.
        config.setPeptideCollectionVersion(currentVersion + 1)
    }

    fun getAllPeptideData(): Flow<List<PeptideDataEntity>> {
        return peptideDao.getAll()
    }

    fun getPeptideDataById(id: Long): Flow<PeptideDataEntity?> {
        return peptideDao.getById(id)
    }

    fun searchAllPeptide(query: String): Flow<List<PeptideDataEntity>> {
        return peptideDao.search(query)
    }

    suspend fun getTotalSavedData(): Long = coroutineScope {
        // If no user is signed in, the total is 0 and Firestore is not queried.
        val currentUser = Firebase.auth.currentUser ?: return@coroutineScope 0L
        // The three counts run as child coroutines of coroutineScope, and their results are added
        // once all three finish.
        val blendCount = async { countData(currentUser, "blend") }
        val singleCount = async { countData(currentUser, "single") }
        val reconCount = async { countData(currentUser, "reconst") }
        blendCount.await() + singleCount.await() + reconCount.await()
    }

    /**
     * Asks the server for a count of the documents in data/{uid}/{type} without downloading them.
     * Any failure returns 0, so a failed subcollection adds nothing to the total instead of
     * failing it.
     */
    private suspend fun countData(user: FirebaseUser, type: String): Long {
        return runCatching {
            Firebase.firestore
                .collection("data")
                .document(user.uid)
                .collection(type)
                .count()
                .get(AggregateSource.SERVER)
                .await()
                .count
        }.getOrDefault(0L)
    }
}
