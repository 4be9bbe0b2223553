/*
 * Passes the raw interval text to updateInterval without parsing or checking it.
 */
package com.galdedex.feature.schedule_create

class CreateScheduleIntervalFunction(
    private val viewModel: CreateScheduleViewModel
) : (String) -> Unit {
    override fun invoke(interval: String) {
        viewModel.updateInterval(interval)
    }
}
