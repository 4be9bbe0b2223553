/*
 * Keeps the state for the saved-calculations screen. From init, three repository flows fill the
 * single, blend and reconstitution lists of one SavedState. Each download call sends the
 * repository's progress into printState. Every write goes through update on the one
 * MutableStateFlow, so the list collectors and download collectors each replace only their own
 * field. resetDownloadState puts printState back to Idle.
 */
package com.galdedex.feature.saved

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
import com.galdedex.other.toMg
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class SavedDataViewModel(private val peptide: PeptideRepository,
    private val peptideRemote : PeptideFirestoreRepository) : ViewModel() {
    private val _state = MutableStateFlow(SavedState())
    val state: StateFlow<SavedState> = _state.asStateFlow()

    init {


        // Each of the three collectors runs in viewModelScope for the ViewModel's life. Every new
        // emission replaces the stored list rather than adding to it.
        peptideRemote.getAllSinglePeptide()
            .onEach { list ->
                _state.update { it.copy(data = list) }
            }
            .launchIn(viewModelScope)


        peptideRemote.getAllBlendPeptide()
            .onEach { list ->
                _state.update { it.copy(blendData = list) }
            }
            .launchIn(viewModelScope)



        peptideRemote.getAllReconstPeptide()
            .onEach { list ->
                _state.update { it.copy(reconData = list) }
            }
            .launchIn(viewModelScope)
    }


    /**
     * Each call launches its own collector. printState shows the latest emission from whichever
     * running download emitted last.
     */
    fun downloadSinglePeptide(context : AppCompatActivity,  data: PeptideCalculationModel, width: Int){
        peptide.downloadSinglePeptideCalculation(context, data, data.note, width)
            .onEach { ui -> _state.update { it.copy(printState = ui) } }
            .launchIn(viewModelScope)
    }


    fun downloadBlendPeptide(context : AppCompatActivity,  data: BlendPeptideWithPeptideData, width: Int){
        peptide.downloadBlendPeptideCalculation(context,
            data.peptideReconstitution(),
            data.combiningBlend(),
            data.result(),
            data.peptides.map { it.toPeptideCalculationModel() },
            data.blend.note,
            data.blend.name,
            width)


            .onEach { ui -> _state.update { it.copy(printState = ui) } }
            .launchIn(viewModelScope)
    }


    fun downloadReconPeptide(context : AppCompatActivity,  data: ReconCalculationEntity, width: Int){
        // The desired concentration is first converted with toMg from its stored unit, while
        // peptideAmountMg is passed unchanged.
        peptide.downloadReconCalculation(context, data.peptideAmountMg, data.desiredConcentration.toMg(data.desiredConcentrationUnit), data.calculateSolventVolume(), width)
            .onEach { ui -> _state.update { it.copy(printState = ui) } }
            .launchIn(viewModelScope)
    }

    /**
     * Puts printState back to Idle so the previous download result is no longer what the state
     * holds.
     */
    fun resetDownloadState(){
        _state.update {
            it.copy(printState = UiState.Idle)

        }
    }

}
