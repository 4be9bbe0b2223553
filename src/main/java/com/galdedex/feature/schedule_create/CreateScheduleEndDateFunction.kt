/*
 * Forwards the chosen end date to the view model's updateEndDate, passing null through as is.
 */
package com.galdedex.feature.schedule_create

import java.time.LocalDate

class CreateScheduleEndDateFunction(
    private val viewModel: CreateScheduleViewModel
) : (LocalDate?) -> Unit {
    override fun invoke(endDate: LocalDate?) {
        viewModel.updateEndDate(endDate)
    }
}
