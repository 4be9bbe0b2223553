/*
 * Backs a form that creates, edits or deletes one injection site record. One state flow holds
 * every field. The init block fills the peptide dropdown, the update methods each replace one
 * field, loadData fills the form from a stored record, and insert saves the form and keeps the
 * returned id so that remove acts on that record.
 */
package com.galdedex.feature.injection_sites_create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galdedex.component.DropdownModel
import com.galdedex.data.local.database.entity.InjectionSitesEntity
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.repository.InjectionSitesRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class CreateInjectionSitesViewModel(
    private val peptide: PeptideRepository,
    private val repository: InjectionSitesRepository,
    private val peptideRemote: PeptideFirestoreRepository

) : ViewModel() {
    private val _state = MutableStateFlow(CreateInjectionSitesState())
    val state: StateFlow<CreateInjectionSitesState> = _state.asStateFlow()

    init {
        // The remote flow is collected for the view model's lifetime, so each emission replaces
        // the whole dropdown list. Each item shows the peptide name and carries the full model.
        peptideRemote.getAllSinglePeptide().onEach { allPeptides ->
            _state.update {
                it.copy(
                    peptideData = allPeptides.map { singlePeptide ->
                        DropdownModel(
                            displayValue = singlePeptide.name,
                            data = singlePeptide
                        )
                    }
                )
            }
        }.launchIn(viewModelScope)
    }

    fun updateName(value: String) {
        _state.update {
            it.copy(
                name = value
            )
        }
    }

    fun updateBodyArea(value: DropdownModel<String>) {
        _state.update {
            it.copy(
                selectedBodyArea = value
            )
        }
    }


    fun updatePosition(value: DropdownModel<String>) {
        _state.update {
            it.copy(
                selectedPosition = value
            )
        }
    }

    fun updateRestPeriod(value: String) {
        _state.update {
            it.copy(
                restPeriod = value
            )
        }
    }


    fun updateNote(value: String) {
        _state.update {
            it.copy(
                note = value
            )
        }
    }

    fun updateSelectedPeptide(data: DropdownModel<PeptideCalculationModel>) {
        _state.update {
            it.copy(
                selectedData = data
            )
        }
    }

    fun insert() {
        viewModelScope.launch {
            // The checks read the latest state inside the coroutine. A missing selection, or an
            // empty name or rest period, ends the call without saving and without any signal to
            // the caller.
            if (state.value.selectedData == null) return@launch
            if (state.value.selectedBodyArea == null) return@launch
            if (state.value.selectedPosition == null) return@launch
            if (state.value.restPeriod.isEmpty()) return@launch
            if (state.value.name.isEmpty()) return@launch
            // Rest period text that is not a whole number, such as "1.5", is stored as 1.
            val entity = InjectionSitesEntity(
                id = state.value.id,
                name = state.value.name,
                bodyArea = state.value.selectedBodyArea!!.data,
                position = state.value.selectedPosition!!.data,
                restPeriod = state.value.restPeriod.toIntOrNull()?:1,
                note = state.value.note,
                peptideName = state.value.selectedData!!.data.name
            )
            // The returned id replaces the one in state, so the next insert passes this id in its
            // entity.
            val id = repository.insert(data = entity)
            _state.update {
                it.copy(id = id)
            }

        }
    }

    fun loadData(id: Long) {
        viewModelScope.launch {
            // first() takes a single value from the flow, and a null result leaves the form
            // unchanged.
            val entity = repository.getById(id = id).first() ?: return@launch
            // If no peptide matches the stored name, selectedData becomes null, and insert will
            // not save until a peptide is picked again.
            val data = peptideRemote.getSinglePeptideByName(entity.peptideName)
            _state.update {
                // The stored strings serve as both label and value for the body area and position
                // items. A null note becomes empty text.
                it.copy(
                    id = entity.id,
                    name = entity.name,
                    selectedBodyArea = DropdownModel(displayValue = entity.bodyArea, data = entity.bodyArea),
                    selectedPosition = DropdownModel(displayValue = entity.position, data = entity.position),
                    restPeriod = entity.restPeriod.toString(),
                    note = entity.note ?: "",
                    selectedData = if (data != null) DropdownModel(displayValue = data.name, data = data) else null
                )
            }
        }
    }

    fun remove() {
        // With no id, nothing has been inserted or loaded, so there is nothing to delete.
        if (state.value.id == null) return
        viewModelScope.launch {
            repository.delete(id = state.value.id!!)
        }
    }

    /**
     * Hands back the repository flow directly, without touching state.
     */
    fun getByName(value: String): Flow<InjectionSitesEntity?> = repository.getByName(value = value)
}
