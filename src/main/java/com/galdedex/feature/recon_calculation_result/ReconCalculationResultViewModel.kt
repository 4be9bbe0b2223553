/*
 * Holds the state of a reconstitution result screen and keeps it in one StateFlow. Values come
 * either from a stored record loaded by id or from form inputs passed to updateValue. The record
 * can then be saved, deleted or exported, and each action writes its progress into the state.
 * saveState and downloadState stay set until the matching reset method returns them to Idle.
 */
package com.galdedex.feature.recon_calculation_result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.other.toMg
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReconCalculationResultViewModel(
    private val peptide: PeptideRepository,
    private val remote: RemoteConfigRepository,
    private val config: ConfigRepository,
    private val peptideRemote: PeptideFirestoreRepository
) : ViewModel() {
    private val _state = MutableStateFlow(ReconCalculationResultState())
    val state = _state.asStateFlow()

    fun loadData(id: String) {
        viewModelScope.launch {
            // A failed fetch is swallowed here and leaves the state as it was.
            runCatching {
                val entity = peptideRemote.getReconstPeptide(id)
                _state.update {
                    it.copy(
                        name = entity.name,
                        peptideAmountMg = entity.peptideAmountMg,
                        concentration = entity.desiredConcentration,
                        desiredDoseUnit = entity.desiredConcentrationUnit,
                        resultMl = entity.calculateSolventVolume(),
                        id = id,
                    )
                }
            }
        }
    }

    suspend fun canSave(): Boolean {
        // True when the allowed count lies outside 0..saved count, or the user is premium. With 5
        // allowed and 3 saved, 5 is not in 0..3, so this is true; with 5 saved it is false unless
        // premium. The premium flow is read only when the count check fails.
        return remote.allowedTotalSaved !in 0..peptide.getTotalSavedData() || config.premium
            .first()
    }

    fun updateValue(
        peptideAmountMg: Double,
        desiredDose: Double,
        desiredDoseUnit: MassUnit,
        name: String
    ) {
        // With 10 mg and a dose of 2 mg this gives 5, so resultMl below is 0.5. A zero dose gives
        // Infinity or NaN, which the zero guards in save and download keep out.
        val resultMl = peptideAmountMg / desiredDose.toMg(desiredDoseUnit)
        // This builds a fresh state rather than copying, so id, saveState and downloadState go
        // back to their defaults.
        _state.value = ReconCalculationResultState(
            name = name,
            peptideAmountMg = peptideAmountMg,
            concentration = desiredDose,
            desiredDoseUnit = desiredDoseUnit,
            resultMl = (0.1f * resultMl)
        )
    }

    fun saveData() {
        if (state.value.peptideAmountMg == 0.0) return
        if (state.value.concentration == 0.0) return
        // Loading is set before the coroutine starts, so observers see it at once.
        _state.update {
            it.copy(saveState = UiState.Loading)
        }
        viewModelScope.launch {
            runCatching {
                // The fields are read from state.value when the coroutine runs, not when saveData
                // was called.
                val savedId = peptideRemote.insertReconstPeptide(
                    name = state.value.name,
                    peptideAmount = state.value.peptideAmountMg,
                    desiredConcentration = state.value.concentration,
                    desiredConcentrationUnit = state.value.desiredDoseUnit,
                )
                _state.update { s ->
                    s.copy(id = savedId, saveState = UiState.Success(savedId))
                }
            }.onFailure { e ->
                _state.update { it.copy(saveState = UiState.Error(e.message ?: "Something went wrong")) }
            }
        }
    }

    fun resetSaveState() {
        _state.update {
            it.copy(saveState = UiState.Idle)
        }
    }

    fun removeData(id: String) {
        viewModelScope.launch {
            // id is cleared only after the delete returns.
            peptideRemote.deleteReconstPeptide(id)
            _state.update {
                it.copy(id = null)
            }
        }
    }

    fun downloadReconCalculationResult(context: AppCompatActivity, pageWidth: Int) {
        if (state.value.peptideAmountMg == 0.0) return
        if (state.value.concentration == 0.0) return

        peptide.downloadReconCalculation(
            context = context,
            peptideAmount = state.value.peptideAmountMg,
            desiredConcentration = state.value.concentration.toMg(state.value.desiredDoseUnit),
            desiredVolume = state.value.resultMl,
            pageWidth = pageWidth
        ).onEach { result ->
            _state.update { s ->
                s.copy(downloadState = result)
            }
        }.launchIn(viewModelScope)
    }

    fun resetDownloadState() {
        _state.update { s ->
            s.copy(downloadState = UiState.Idle)
        }
    }

    suspend fun getReconByName(value: String): ReconCalculationEntity? {
        return peptideRemote.getReconstPeptideByName(value)
    }
}
