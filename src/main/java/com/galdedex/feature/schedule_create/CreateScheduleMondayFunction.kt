/*
 * Callable object that hands the Monday checkbox state to the view model's updateMonday.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleMondayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateMonday(isSelected)
    }
}
