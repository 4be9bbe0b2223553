/*
 * Builds the state for a blend result screen by turning a list of peptide calculation models into
 * reconstitution steps, transfer steps and a dosing summary. Input arrives through updateValue or
 * loadBlendData, both of which run calculate; calculate writes its strings and graph numbers back
 * into the one MutableStateFlow the screen observes. Save, delete, load and download work runs in
 * viewModelScope and reports through UiState fields that the caller returns to Idle with
 * resetSaveState and resetDownloadState.
 */
package com.galdedex.feature.blend_peptide_result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.other.formatDecimal
import com.galdedex.other.toMcg
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BlendPeptideResultViewModel(
    val peptide: PeptideRepository,
    val remote: RemoteConfigRepository,
    val config: ConfigRepository,
    val peptideRemote: PeptideFirestoreRepository,
) :
    ViewModel() {
    private val _state = MutableStateFlow(BlendPeptideResultState())
    val state: StateFlow<BlendPeptideResultState> = _state.asStateFlow()

    /**
     * Only a data change reruns calculate, so a later name or syringe change shows in the text
     * only after the next calculate.
     */
    fun updateValue(data: List<PeptideCalculationModel>) {
        _state.update { it.copy(data = data) }
        calculate()
    }

    fun updateName(value: String) {
        _state.update { it.copy(name = value) }
    }

    fun updateSyringeType(value: SyringeType) {
        _state.update { it.copy(syringeType = value) }
    }

    /**
     * The range 0..totalSaved holds only when the limit is non-negative and already reached. For
     * example, a limit of 5 with 5 saved defers to the premium flag, while 4 saved, or a negative
     * limit, returns true.
     */
    suspend fun canSave(): Boolean {
        val maxTotalSave = remote.allowedTotalSaved
        val totalSaved = peptide.getTotalSavedData()
        val freeSave = maxTotalSave in 0..totalSaved
        if (freeSave) {
            return config.premium.first()
        }
        return true

    }

    /**
     * updateValue already calculates, but it does so before the loaded name and syringe type are
     * set. The second calculate at the end uses them, so one load bumps the calculate counter
     * twice. first() throws if the blend has no peptides.
     */
    fun loadBlendData(id: String) {
        viewModelScope.launch {
            val data = peptideRemote.getBlendPeptide(id)
            updateValue(data.peptides.map { it.toPeptideCalculationModel() })
            _state.update {
                it.copy(
                    id = id,
                    name = data.blend.name,
                    note = data.blend.note,
                    syringeType = data.peptides.first().syringeType,
                )
            }
            calculate()
        }
    }

    fun calculate() {
        // The counter update runs in its own coroutine and does not hold up the synchronous
        // calculation below.
        viewModelScope.launch {
            val current = config.calculateCount.first()
            config.setCalculateCount(current + 1)
        }
        // Every peptide gets the screen's single syringe type, so all unit conversions use the
        // same syringe interval.
        val dataModified = state.value.data.map {
            it.copy(
                syringeDetails = state.value.syringeType,
            )
        }

        // Units are mL divided by the syringe interval. If getSyringeInterval returns 0.01, then 2
        // mL reads as 200 units.
        val waterSteps: List<String> = dataModified.map {
            "Add <b>${it.vialDetails.waterMl.formatDecimal()} mL</b> (${(it.vialDetails.waterMl / it.getSyringeInterval()).formatDecimal()} units) of BAC water to <b>${it.name}</b>"
        }

        _state.update { it.copy(peptideReconstitution = waterSteps) }

        val transferSteps = ArrayList<String>()
        transferSteps.add(
            "Use a new vial as your blend container named <b>${state.value.name}</b>"
        )
        // Dose count is limited by the peptide yielding the fewest doses in its vial.
        val dosePerPeptide: Double =
            dataModified.minBy { it.calculateDoseInVial() }.calculateDoseInVial()
        dataModified.forEach {
            // The amount left behind in each source vial is its waterMl minus this transfer
            // volume.
            val transfer = it.calculateRequiredConcentration(dosePerPeptide)
            transferSteps.add(
                "Transfer <b>${transfer.formatDecimal()} mL</b> (${(transfer / it.getSyringeInterval()).formatDecimal()} units) of reconstituted <b>${it.name}</b> into the new vial (leaving <b>${it.vialDetails.waterMl.minus(transfer).formatDecimal()} mL</b> behind)."

            )
        }
        _state.update { it.copy(combiningBlend = transferSteps) }
        // The blend's total volume is the sum of the transfer volumes computed for the same dose
        // count.
        val finalVolume = dataModified.sumOf {
            it.calculateRequiredConcentration(dosePerPeptide)
        }
        // Only the first peptide sets the draw size. Its share per mL of blend divides into its
        // desired amount, converted by toMcg, to give a volume, which is then divided by the
        // syringe interval. For example, 250 / 500 = 0.5 mL, and at 0.01 that is 50 units.
        val firstRatio = dataModified.first().calculateRequiredPeptide(dosePerPeptide) / finalVolume
        val expectDoses = (dataModified.first().desiredAmount
            .toMcg(
                dataModified.first().desiredAmountUnit
            )).div(
            firstRatio
        ).let {
            it.div(
                dataModified.first().getSyringeInterval()
            )
        }

        val summary =
            "You now have <b>${dosePerPeptide.formatDecimal()}</b> equal doses of each peptide in your new vial (<b>${finalVolume.formatDecimal()} mL</b> total). Draw approximately <b>${expectDoses.formatDecimal()} units</b> to get your desired dose of each peptide in the blend."
        _state.update {
            it.copy(
                result = summary,
                graphValue = expectDoses.toFloat(),
                graphDose = dosePerPeptide.toFloat()
            )
        }
    }

    /**
     * The export uses the text calculate last produced. Each emission of the flow replaces
     * downloadState until it is reset.
     */
    fun download(context: AppCompatActivity, width: Int) {
        peptide.downloadBlendPeptideCalculation(
            context = context,
            peptideReconstitution = state.value.peptideReconstitution,
            peptideBlending = state.value.combiningBlend,
            result = state.value.result,
            data = state.value.data,
            note = state.value.note,
            name = state.value.name,
            pageWidth = width
        ).onEach { response ->
            _state.update {
                it.copy(
                    downloadState = response
                )
            }
        }.launchIn(viewModelScope)
    }

    fun resetDownloadState() {
        _state.update {
            it.copy(
                downloadState = UiState.Idle
            )
        }
    }


    fun updateNote(note: String) {
        _state.update { it.copy(note = note) }
    }

    /**
     * The returned id is stored before Success is reported, so removeData can be given the saved
     * blend's id.
     */
    fun saveData() {
        _state.update { it.copy(saveState = UiState.Loading) }
        viewModelScope.launch {
            val id = peptideRemote.insertBlendPeptide(
                list = state.value.data,
                note = state.value.note,
                name = state.value.name,
            )
            _state.update { it.copy(id = id) }
            _state.update {
                it.copy(
                    saveState = UiState.Success(
                        data = id
                    )
                )
            }

        }
    }

    fun resetSaveState() {
        _state.update {
            it.copy(
                saveState = UiState.Idle
            )
        }
    }

    /**
     * After the delete, id goes back to null, which marks the current result as unsaved.
     */
    fun removeData(id: String) {
        viewModelScope.launch {
            peptideRemote.deleteBlendPeptide(id)
            _state.update { it.copy(id = null) }
        }
    }

    suspend fun getBlendPeptideWithName(value: String): BlendPeptideWithPeptideData? {
        return peptideRemote.getBlendPeptideByName(name = value)
    }


}
