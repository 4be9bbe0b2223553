/*
 * Callable object that passes the Sunday selection flag straight to updateSunday.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleSundayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateSunday(isSelected)
    }
}
