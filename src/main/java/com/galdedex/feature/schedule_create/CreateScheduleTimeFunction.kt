/*
 * Passes the chosen LocalTime unchanged to the view model's updateTime method.
 */
package com.galdedex.feature.schedule_create

import java.time.LocalTime

class CreateScheduleTimeFunction(
    private val viewModel: CreateScheduleViewModel
) : (LocalTime) -> Unit {
    override fun invoke(time: LocalTime) {
        viewModel.updateTime(time)
    }
}
