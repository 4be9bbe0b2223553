/*
 * Passes the Thursday checkbox state unchanged to the view model's updateThursday method.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleThursdayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateThursday(isSelected)
    }
}
