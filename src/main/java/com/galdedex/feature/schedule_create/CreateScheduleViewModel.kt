/*
 * Backs a screen for creating or editing one schedule, keeping every form field in a single state
 * flow. On creation it collects three remote sources into separate dropdown lists, and if route
 * arguments carry an id it loads that stored schedule into the form. The setInitial functions and
 * user picks all pass through updateSelectedPeptide, so a selection always prefills the dose text.
 * Callers must set a peptide, a repeat type and a time before calling saveSchedule, which turns
 * the text fields into numbers and writes one entity.
 */
package com.galdedex.feature.schedule_create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galdedex.component.DropdownModel
import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.model.RepeatMode
import com.galdedex.data.model.ScheduleModel
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.ScheduleRepository
import com.galdedex.feature.dashboard.DashboardPage
import com.galdedex.other.formatDecimal
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateScheduleViewModel(
    val stateHandle: SavedStateHandle,
    val peptide: PeptideRepository,
    val schedule: ScheduleRepository,
    val peptideRemote: PeptideFirestoreRepository
) : ViewModel() {

    /**
     * All writes go through update, which retries until it applies atomically, so the three list
     * collectors and the form setters never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(CreateScheduleState())
    val state: StateFlow<CreateScheduleState> = _state.asStateFlow()

    init {
        // Each emission rebuilds only peptideList, with the dose taken from calculateVolume; the
        // collection lives as long as viewModelScope.
        peptideRemote.getAllSinglePeptide().onEach { peptides ->
            _state.update { state ->
                state.copy(
                    peptideList = peptides.map { peptide ->
                        DropdownModel(
                            displayValue = peptide.name,
                            data = ScheduleModel(name = peptide.name, dose = peptide.calculateVolume()),
                        )
                    }
                )
            }
        }.launchIn(viewModelScope)

        // Blend names come from the nested blend object, and the dose comes from syringeContent
        // rather than a volume calculation.
        peptideRemote.getAllBlendPeptide().onEach { blends ->
            _state.update { state ->
                state.copy(
                    blendPeptideList = blends.map { blend ->
                        DropdownModel(
                            displayValue = blend.blend.name,
                            data = ScheduleModel(
                                name = blend.blend.name,
                                dose = blend.syringeContent()
                            )
                        )
                    }
                )
            }
        }.launchIn(viewModelScope)

        // Dose for these entries comes from calculateSolventVolume, so the three lists derive dose
        // in three different ways.
        peptideRemote.getAllReconstPeptide().onEach { recons ->
            _state.update { state ->
                state.copy(
                    reconPeptideList = recons.map { recon ->
                        DropdownModel(
                            displayValue = recon.name,
                            data = ScheduleModel(
                                name = recon.name,
                                dose = recon.calculateSolventVolume()
                            )
                        )
                    }
                )
            }
        }.launchIn(viewModelScope)

        // toRoute throws when the saved state cannot be decoded as CreateSchedule, and runCatching
        // turns that into null so the screen opens as a blank form.
        val args = runCatching {
            stateHandle.toRoute<DashboardPage.CreateSchedule>()
        }.getOrNull()

        // getData only launches a coroutine, so this runCatching covers the launch call and not
        // errors raised later inside it.
        args?.id?.let { id ->
            runCatching { getData(id) }
        }
    }

    /**
     * Routing through updateSelectedPeptide makes a preset peptide behave like a manual pick,
     * including overwriting doseAmount.
     */
    fun setInitialPeptideData(id: String) {
        viewModelScope.launch {
            val peptideData = peptideRemote.getSinglePeptide(id)
            updateSelectedPeptide(
                DropdownModel(
                    displayValue = peptideData.name,
                    data = ScheduleModel(
                        name = peptideData.name,
                        dose = peptideData.calculateVolume()
                    )
                )
            )
        }
    }

    /**
     * A null result from getBlendPeptide leaves the current selection unchanged.
     */
    fun setInitialBlendPeptideData(id: String) {
        viewModelScope.launch {
            val blend = peptideRemote.getBlendPeptide(id)
            blend?.let {
                updateSelectedPeptide(
                    DropdownModel(
                        displayValue = it.blend.name,
                        data = ScheduleModel(
                            name = it.blend.name, dose = it.syringeContent()
                        )
                    )
                )
            }
        }
    }

    /**
     * As with blends, a null lookup result changes nothing in the state.
     */
    fun setInitialReconData(id: String) {
        viewModelScope.launch {
            val recon = peptideRemote.getReconstPeptide(id)
            recon?.let {
                updateSelectedPeptide(
                    DropdownModel(
                        displayValue = it.name,
                        data = ScheduleModel(
                            name = it.name,
                            dose = it.calculateSolventVolume()
                        )
                    )
                )
            }
        }
    }


    /**
     * Takes only the first emission of the schedule flow and returns quietly if the id has no row.
     * The peptide is looked up by the stored name in the single-peptide source only; with no
     * match, selectedPeptide is set to null while every other field still loads. The dose field
     * shows the stored dose as text, so 0.5 becomes "0.5", not a recomputed value.
     */
    fun getData(id: Long) {
        viewModelScope.launch {
            val loaded = schedule.getSchedule(id).first() ?: return@launch
            val peptideData = peptideRemote.getSinglePeptideByName(loaded.name)
            _state.update { state ->
                state.copy(
                    id = loaded.id,
                    selectedPeptide = peptideData?.let {
                        DropdownModel(
                            displayValue = it.name,
                            data = ScheduleModel(
                                name = loaded.name,
                                dose = it.calculateVolume()
                            )
                        )
                    },
                    doseAmount = loaded.dose.toString(),
                    time = loaded.time,
                    startDate = loaded.startDate,
                    endDate = loaded.endDate,
                    selectedRepeatType = DropdownModel(
                        displayValue = loaded.repeatMode.title,
                        data = loaded.repeatMode
                    ),
                    monday = loaded.monday,
                    tuesday = loaded.tuesday,
                    wednesday = loaded.wednesday,
                    thursday = loaded.thursday,
                    friday = loaded.friday,
                    saturday = loaded.saturday,
                    sunday = loaded.sunday,
                    intervalInDay = loaded.intervalInDays.toString()
                )
            }
        }
    }

    /**
     * Runs in the caller's coroutine and returns what insert returns. The !! reads mean it throws
     * if the peptide, repeat type or time is unset. Dose text "1,5" becomes 1.5 after the comma
     * swap, and text that still fails to parse becomes 0.0. Interval text "" or "abc" becomes 0.
     * The id carried in state comes from getData when editing.
     */
    suspend fun saveSchedule(): Long {
        return schedule.insert(
            ScheduleEntity(
                id = state.value.id,
                name = state.value.selectedPeptide!!.data.name,
                repeatMode = state.value.selectedRepeatType!!.data,
                monday = state.value.monday,
                tuesday = state.value.tuesday,
                wednesday = state.value.wednesday,
                thursday = state.value.thursday,
                friday = state.value.friday,
                saturday = state.value.saturday,
                sunday = state.value.sunday,
                startDate = state.value.startDate,
                endDate = state.value.endDate,
                dose = state.value.doseAmount.replace(",", ".").toDoubleOrNull() ?: 0.0,
                time = state.value.time!!,
                intervalInDays = state.value.intervalInDay.toLongOrNull() ?: 0
            )
        )
    }

    /**
     * Fire-and-forget: the caller gets no signal when the delete finishes or fails.
     */
    fun remove(id: Long) {
        viewModelScope.launch { schedule.delete(id) }
    }

    /**
     * Picking an entry replaces any dose the user typed with that entry's formatted dose.
     */
    fun updateSelectedPeptide(data: DropdownModel<ScheduleModel>) {
        _state.update { state ->
            state.copy(
                selectedPeptide = data,
                doseAmount = data.data.dose.formatDecimal()
            )
        }
    }

    /**
     * Only the selection is stored; day flags and interval stay as they are, whatever mode is
     * chosen.
     */
    fun updateSelectedRepeatType(data: DropdownModel<RepeatMode>) {
        _state.update { state -> state.copy(selectedRepeatType = data) }
    }

    fun updateTime(value: LocalTime) {
        _state.update { state -> state.copy(time = value) }
    }

    /**
     * The seven day flags are independent, and saveSchedule copies all of them no matter which
     * repeat mode is set.
     */
    fun updateMonday(value: Boolean) {
        _state.update { state -> state.copy(monday = value) }
    }

    fun updateTuesday(value: Boolean) {
        _state.update { state -> state.copy(tuesday = value) }
    }

    fun updateWednesday(value: Boolean) {
        _state.update { state -> state.copy(wednesday = value) }
    }

    fun updateThursday(value: Boolean) {
        _state.update { state -> state.copy(thursday = value) }
    }

    fun updateFriday(value: Boolean) {
        _state.update { state -> state.copy(friday = value) }
    }

    fun updateSaturday(value: Boolean) {
        _state.update { state -> state.copy(saturday = value) }
    }

    fun updateSunday(value: Boolean) {
        _state.update { state -> state.copy(sunday = value) }
    }

    fun updateStartDate(value: LocalDate) {
        _state.update { state -> state.copy(startDate = value) }
    }

    /**
     * Passing null clears the end date, and the null is saved as such.
     */
    fun updateEndDate(date: LocalDate?) {
        _state.update { state -> state.copy(endDate = date) }
    }

    /**
     * Kept as raw text so partial input survives; it is parsed only in saveSchedule.
     */
    fun updateInterval(value: String) {
        _state.update { state -> state.copy(intervalInDay = value) }
    }

    /**
     * Returns the repository flow directly and does not touch the screen state.
     */
    fun getScheduleByName(value: String): Flow<ScheduleEntity?> =
        schedule.getByName(value)
}
