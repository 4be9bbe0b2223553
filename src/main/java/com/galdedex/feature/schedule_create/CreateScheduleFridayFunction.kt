/*
 * Callable object that passes the Friday selection flag straight to updateFriday.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleFridayFunction(
    private val viewModel: CreateScheduleViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        viewModel.updateFriday(isSelected)
    }
}
