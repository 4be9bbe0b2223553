/*
 * Exposes peptide details as a read-only state flow that loadData fills from the repository's flow
 * for an id, which comes from the navigation route at construction or from the activity.
 */
package com.galdedex.feature.peptide_details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.feature.dashboard.DashboardPage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class PeptideDetailsViewModel(
    private val peptide: PeptideRepository,
    private val savedState: SavedStateHandle
): ViewModel() {

    private val _state = MutableStateFlow(PeptideDetailsState())
    val state: StateFlow<PeptideDetailsState> = _state.asStateFlow()

    init {
        // Loads from the navigation route when one is present; failures are ignored
        runCatching {
            loadData(savedState.toRoute<DashboardPage.PeptideDetails>().id)
        }
    }

    fun loadData(id: Long) {
        // Each emission replaces data, and each call adds a collector in viewModelScope that runs
        // until the view model is cleared.
        peptide.getPeptideDataById(id)
            .onEach { data -> _state.update { it.copy(data = data) } }
            .launchIn(viewModelScope)
    }

}
