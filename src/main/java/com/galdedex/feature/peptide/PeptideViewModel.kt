/*
 * Keeps the peptide list in step with the search text held in one shared state flow.
 * updateSearchQuery writes the query, and the init pipeline watches that flow, waits 300 ms of
 * quiet, then switches to the repository flow for the latest query and copies each emitted list
 * back into the state.
 */
package com.galdedex.feature.peptide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galdedex.data.repository.PeptideRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class PeptideViewModel(
    private val peptide: PeptideRepository
): ViewModel(){

    private val _state = MutableStateFlow(PeptideState())
    val state: StateFlow<PeptideState> = _state.asStateFlow()

    /**
     * Writing data back re-emits state, but distinctUntilChanged drops the unchanged query, so no
     * reload loop starts; transformLatest cancels the previous repository flow when a new query
     * arrives.
     */
    init {
        // Reload the list whenever the debounced search query changes; a blank query shows everything
        state
            .map{ it.searchQuery }
            .debounce(300)
            .distinctUntilChanged()
            .transformLatest { query ->
                emitAll(
                    if (query.isBlank()) {
                        peptide.getAllPeptideData()
                    } else {
                        peptide.searchAllPeptide(query)
                    }
                )
            }
            .onEach { fetchedData ->
                _state.update { currentState ->
                    currentState.copy(data = fetchedData)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Typing "ab" then "abc" within 300 ms runs only one search, for "abc".
     */
    fun updateSearchQuery(value: String){
        _state.update { it.copy(
            searchQuery = value,
        ) }
    }

}
