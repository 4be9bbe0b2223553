/*
 * Loads one saved calculation (a single peptide, a blend or a reconstitution) for a status screen
 * and exports it, exposing both through one state flow. The screen first passes a SaveStatusData
 * to updateData, which records it and fetches the matching record from the Firestore-backed
 * repository in the background. Each download method then hands the loaded record to the local
 * repository and mirrors every state the returned flow emits into printState. resetDownloadState
 * returns that field to Idle without touching the loaded data.
 */
package com.galdedex.feature.save_status

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import com.galdedex.other.toMg
import timber.log.Timber

class SaveStatusViewModel  (
        val peptide: PeptideRepository,
        val savedPeptide: PeptideFirestoreRepository
) : ViewModel() {

        /**
         * Private mutable backing for state. Every change goes through update with copy, so the
         * loading coroutine and the download collectors each change only their own field and keep
         * the others.
         */
        private val _state = MutableStateFlow(SaveStatusState())
        val state: StateFlow<SaveStatusState> = _state.asStateFlow()



        /**
         * Stores data before the fetch starts, so observers see the request at once while the
         * record field still holds its old value. The type is matched ignoring case, so "Blend"
         * and "blend" both take the blend branch. A type with no branch ends the coroutine and
         * leaves every record field unchanged.
         */
        fun updateData(data: SaveStatusData) {
                _state.update {
                        it.copy(
                                data = data
                        )
                }

                viewModelScope.launch {
                        try {
                                when (data.type.lowercase()) {
                                        "peptide" -> {
                                                // A null id stores null, which clears any peptide
                                                // record loaded by an earlier call.
                                                val singlePeptideData: PeptideCalculationModel? = if(data.id != null) savedPeptide.getSinglePeptide(data.id) else null
                                                _state.update {
                                                        it.copy(peptideData =singlePeptideData)
                                                }
                                        }
                                        "blend" -> {
                                                // Same null-id rule as the peptide branch, but the
                                                // result goes to blendPeptideData.
                                                val blendPeptideData = if(data.id != null) savedPeptide.getBlendPeptide(data.id) else null
                                                _state.update {
                                                        it.copy(blendPeptideData = blendPeptideData)
                                                }
                                        }
                                        "reconstitution" -> {
                                                // Same null-id rule, but the result goes to
                                                // reconData.
                                                val reconstitutionPeptideData = if(data.id != null) savedPeptide.getReconstPeptide(data.id) else null
                                                _state.update {
                                                        it.copy(reconData = reconstitutionPeptideData)
                                                }
                                        }
                                        else -> return@launch

                                }
                        } catch ( e: Throwable) {
                                // Any failure is only logged. data stays updated, but the record
                                // field for this type keeps its previous value.
                                Timber.e("Error getting data: ${e.message}")
                                return@launch
                        }

                }
        }


        /**
         * Collection is bound to viewModelScope with launchIn, so it stops when the ViewModel is
         * cleared. The note comes from the model itself, not from a separate argument.
         */
        fun downloadSinglePeptide(
                context: AppCompatActivity,
                data: PeptideCalculationModel,
                width: Int
        ) {
                peptide.downloadSinglePeptideCalculation(
                        context = context,
                        data = data,
                        note = data.note,
                        pageWidth = width,
                ).onEach { state ->
                        _state.update { current ->
                                current.copy(printState = state)
                        }
                }.launchIn(viewModelScope)
        }

        fun downloadBlendPeptide(
                context: AppCompatActivity,
                data: BlendPeptideWithPeptideData,
                width: Int
        ) {
                // Reconstitution, blending and result values are derived from data by its helper
                // methods. Each linked peptide is mapped to a PeptideCalculationModel before
                // export.
                peptide.downloadBlendPeptideCalculation(
                        context = context,
                        peptideReconstitution = data.peptideReconstitution(),
                        peptideBlending = data.combiningBlend(),
                        result = data.result(),
                        data = data.peptides.map { peptide -> peptide.toPeptideCalculationModel() },
                        note = data.blend.note,
                        name = data.blend.name,
                        pageWidth = width,
                ).onEach { state ->
                        _state.update { current ->
                                current.copy(printState = state)
                        }
                }.launchIn(viewModelScope)
        }

        fun downloadReconPeptide(
                context: AppCompatActivity,
                data: ReconCalculationEntity,
                width: Int
        ) {
                // The stored concentration is converted to mg using its own stored unit. The
                // volume is recomputed by calculateSolventVolume rather than read from a field.
                peptide.downloadReconCalculation(
                        context = context,
                        peptideAmount = data.peptideAmountMg,
                        desiredConcentration = data.desiredConcentration.toMg(data.desiredConcentrationUnit),
                        desiredVolume = data.calculateSolventVolume(),
                        pageWidth = width
                ).onEach { state ->
                        _state.update { current ->
                                current.copy(printState = state)
                        }
                }.launchIn(viewModelScope)

        }

        /**
         * Clears only printState back to Idle; the loaded records and data stay as they are.
         */
        fun resetDownloadState() {
                _state.update { it.copy(printState = UiState.Idle) }
        }
}
