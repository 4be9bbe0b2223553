/*
 * Forwards the start date to updateStartDate; unlike the end date callback, null is not accepted.
 */
package com.galdedex.feature.schedule_create

import java.time.LocalDate

class CreateScheduleStartDateFunction(
    private val viewModel: CreateScheduleViewModel
) : (LocalDate) -> Unit {
    override fun invoke(startDate: LocalDate) {
        viewModel.updateStartDate(startDate)
    }
}
