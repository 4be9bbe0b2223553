/*
 * Passes the Wednesday checkbox state unchanged to the view model's updateWednesday method.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleWednesdayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateWednesday(isSelected)
    }
}
