/*
 * Passes the Saturday selection flag unchanged to the view model's updateSaturday method.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleSaturdayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateSaturday(isSelected)
    }
}
