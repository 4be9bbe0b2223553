/*
 * Holds the form state of a peptide dose calculation screen as a StateFlow and exposes setters
 * that each replace fields through copy. On creation it prefills the name, water, peptide and
 * desired amounts from the navigation route in the SavedStateHandle, fixing the units to
 * milligrams and micrograms, then applies any syringe the route carries. Choosing a syringe type
 * fills in its unit, tick mark and volume fields, which the separate setters can later overwrite.
 * canCalculate reads a remote lock threshold, a stored calculation count and a premium flag to
 * decide whether a calculation is allowed.
 */
package com.galdedex.feature.calculate_peptide

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute

import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.SyringeType
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.feature.dashboard.DashboardPage

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class CalculatePeptideViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val config: ConfigRepository,
    private val remoteConfig: RemoteConfigRepository
) : ViewModel() {
    /**
     * Backing mutable flow that only this class writes; readers get the read-only view through
     * state.
     */
    private val _state = MutableStateFlow(CalculatePeptideState())
    val state = _state.asStateFlow()

    init {
        // Any failure while reading the route leaves the default state in place.
        runCatching {
            val data = savedStateHandle.toRoute<DashboardPage.CalculatePeptide>()
            _state.update { stateValue ->
                stateValue.copy(
                    name = data.name ?: "",
                    vialWater = data.waterMl?.toString() ?: "",
                    peptideAmount = data.peptideMg?.toString() ?: "",
                    peptideAmountUnit = MassUnit.MG,
                    desiredAmount = data.desiredAmountMg?.toString() ?: "",
                    desiredAmountUnit = MassUnit.MCG
                )
            }

            // The syringe goes through updateSyringeType so that its unit, tick mark and volume
            // fields are derived from the type rather than left at their defaults.
            data.syringe?.let {
                updateSyringeType(it)
            }
        }
    }

    fun canCalculate(): Boolean {
        // runBlocking blocks the calling thread until both flows emit their first value.
        return runBlocking {
            val lockCalculationAmount = remoteConfig.lockCalculationAmount
            val calculateCount = config.calculateCount.first().toInt()
            // Calculation is allowed when the lock amount falls outside 0..count or the user is
            // premium; for example, a lock of 3 with a count of 2 gives true, while a count of 3
            // gives false unless premium.
            lockCalculationAmount !in 0L..calculateCount || config.premium.first()
        }
    }

    /**
     * Overwrites any values entered through the per-field setters; for example, a maxMl of 0.5
     * yields the volume text "0.5 (ml)".
     */
    fun updateSyringeType(value: SyringeType) {
        _state.update { stateValue ->
            stateValue.copy(
                syringeType = value,
                syringeUnit = value.maxUnit.toString(),
                syringeTickMarks = value.tick.toString(),
                syringeVolume = "${value.maxMl} (ml)"
            )
        }
    }

    fun updateSyringeUnit(value: String) {
        _state.update { stateValue ->
            stateValue.copy(syringeUnit = value)
        }
    }

    fun updateSyringeTickMarks(value: String) {
        _state.update { stateValue ->
            stateValue.copy(syringeTickMarks = value)
        }
    }

    fun updateSyringeVolume(value: String) {
        _state.update { stateValue ->
            stateValue.copy(syringeVolume = value)
        }
    }

    fun updateVialWater(value: String) {
        _state.update { stateValue ->
            stateValue.copy(vialWater = value)
        }
    }

    fun updateDesiredAmount(value: String) {
        _state.update { stateValue ->
            stateValue.copy(desiredAmount = value)
        }
    }

    fun updateDesiredAmountUnit(value: MassUnit) {
        _state.update { stateValue ->
            stateValue.copy(desiredAmountUnit = value)
        }
    }

    fun updatePeptideAmount(value: String) {
        _state.update { stateValue ->
            stateValue.copy(peptideAmount = value)
        }
    }

    fun updatePeptideAmountUnit(value: MassUnit) {
        _state.update { stateValue ->
            stateValue.copy(peptideAmountUnit = value)
        }
    }

    fun updateName(value: String) {
        _state.update { stateValue ->
            stateValue.copy(name = value)
        }
    }
}
