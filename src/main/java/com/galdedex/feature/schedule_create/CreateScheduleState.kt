/*
 * Holds immutable form state for building a schedule; a fresh instance with all defaults is an
 * empty form, and changes come from copying it.
 */
package com.galdedex.feature.schedule_create

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.RepeatMode
import com.galdedex.data.model.ScheduleModel
import java.time.LocalDate
import java.time.LocalTime

/**
 * Dose amount and day interval stay raw text, empty by default; selections and dates stay null
 * until chosen.
 */
data class CreateScheduleState(
    val id: Long? = null,
    val peptideList: List<DropdownModel<ScheduleModel>> = emptyList(),
    val blendPeptideList: List<DropdownModel<ScheduleModel>> = emptyList(),
    val reconPeptideList: List<DropdownModel<ScheduleModel>> = emptyList(),
    val selectedPeptide: DropdownModel<ScheduleModel>? = null,
    val doseAmount: String = "",
    val time: LocalTime? = null,
    val startDate: LocalDate? = null,
    val endDate: LocalDate? = null,
    val repeatType: List<DropdownModel<RepeatMode>> = RepeatMode.entries.map {
        /**
         * Each RepeatMode entry becomes one option labelled by its title, in declaration order.
         */
        DropdownModel(
            it.title,
            it
        )
    },
    val selectedRepeatType: DropdownModel<RepeatMode>? = null,
    val monday: Boolean = false,
    val tuesday: Boolean = false,
    val wednesday: Boolean = false,
    val thursday: Boolean = false,
    val friday: Boolean = false,
    val saturday: Boolean = false,
    val sunday: Boolean = false,
    val intervalInDay: String = ""
)
