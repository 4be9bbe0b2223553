/*
 * Callable object that hands the Tuesday selection flag to the view model's updateTuesday.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleTuesdayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateTuesday(isSelected)
    }
}
