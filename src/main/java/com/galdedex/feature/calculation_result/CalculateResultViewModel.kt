/*
 * Backs a calculation result screen with a single CalculateResultState flow. It either loads a
 * saved calculation whose id comes from the navigation route, or takes a fresh calculation and a
 * note from the UI. It then saves, deletes or exports that calculation through the repositories,
 * and reports progress in the saveState and downloadState fields. The UI must call the matching
 * reset method once it has handled each state.
 */
package com.galdedex.feature.calculation_result

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.dashboard.DashboardPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CalculateResultViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repo: PeptideRepository,
    private val remote: RemoteConfigRepository,
    private val config: ConfigRepository,
    private val peptideRemote: PeptideFirestoreRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(CalculateResultState())
    val state: StateFlow<CalculateResultState> = _state.asStateFlow()

    init {
        // If the route can't be read as SavedCalculationResult, for example when a new calculation
        // is shown, the exception is swallowed and nothing is loaded.
        runCatching {
            val data = savedStateHandle.toRoute<DashboardPage.SavedCalculationResult>()
            loadData(data.id)
        }
    }

    fun updateData(value: PeptideCalculationModel) {
        viewModelScope.launch {
            // This reads the stored count once and writes it back plus one. The state update below
            // runs without waiting for it.
            val prev = config.calculateCount.first()
            config.setCalculateCount(prev + 1)
        }
        _state.update { it.copy(data = value) }
    }

    fun updateNote(value: String) {
        _state.update { it.copy(note = value) }
    }

    fun saveData() {
        val data = state.value.data
        if (data == null) {
            return
        }
        // Loading is set synchronously, before the coroutine starts, so the UI sees it
        // immediately.
        _state.update { it.copy(saveState = UiState.Loading) }

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The data and note are read again inside the coroutine, so any edits made after
                // saveData was called are what get saved.
                val data = checkNotNull(state.value.data)
                val note = state.value.note
                peptideRemote.insertSinglePeptide(
                    data,
                    note = note
                )
            }.onSuccess {
                // The value returned by the insert becomes both the state id, which deleteData can
                // later use, and the Success payload.
                _state.update { state ->
                    state.copy(
                        id = it,
                        saveState = UiState.Success(it),
                    )
                }
            }.onFailure {
                _state.update { state ->
                    state.copy(
                        saveState = UiState.Error(it.localizedMessage)
                    )
                }
            }
        }
    }

    // Saving is free while the remote limit is not reached (or negative); otherwise premium decides
    suspend fun canSave() = with(remote) {
        val limit = allowedTotalSaved

        // With limit 5 and 3 saved, 5 is outside 0..3, so saving is allowed. With limit 3 and 3
        // saved, 3 is inside the range, so the premium flag decides.
        if (limit !in (0..repo.getTotalSavedData())) {
            return@with true
        }

        config.premium.first()
    }

    fun resetSaveState() {
        _state.update { it.copy(saveState = UiState.Idle) }
    }

    fun deleteData(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            peptideRemote.deleteSinglePeptide(id)
            // The id is cleared only after the delete call returns normally.
            _state.update { it.copy(id = null) }
        }
    }

    fun loadData(id: String) {
        viewModelScope.launch {
            runCatching {
                // On failure the state is left unchanged.
                peptideRemote.getSinglePeptide(id)
            }.onSuccess {
                _state.update { state ->
                    state.copy(
                        data = it,
                        note = it.note,
                        id = id
                    )
                }
            }
        }
    }

    fun downloadFile(
        context: AppCompatActivity,
        data: PeptideCalculationModel,
        note: String,
        pageWidth: Int,
    ) {
        // Each emission of the export flow replaces downloadState. Collection lives in
        // viewModelScope and stops when the ViewModel is cleared.
        repo.downloadSinglePeptideCalculation(
            context,
            data,
            note,
            pageWidth
        ).onEach { value: UiState<Uri> ->
            _state.update { it.copy(downloadState = value) }
        }.launchIn(viewModelScope)
    }

    fun resetDownloadState() {
        _state.update { it.copy(downloadState = UiState.Idle) }
    }

    suspend fun getPeptideByName(value: String) =
        peptideRemote.getSinglePeptideByName(value)
}
