/*
 * Hands the selected dropdown entry holding a RepeatMode to updateSelectedRepeatType without
 * inspecting or changing it.
 */
package com.galdedex.feature.schedule_create

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.RepeatMode

class CreateScheduleSelectedRepeatTypeFunction(
    private val viewModel: CreateScheduleViewModel
) : (DropdownModel<RepeatMode>) -> Unit {
    override fun invoke(repeatType: DropdownModel<RepeatMode>) {
        viewModel.updateSelectedRepeatType(repeatType)
    }
}
