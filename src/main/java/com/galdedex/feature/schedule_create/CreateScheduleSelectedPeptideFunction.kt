/*
 * Forwards the picked dropdown entry, which wraps a ScheduleModel, to updateSelectedPeptide;
 * implementing the function type lets an instance serve as a lambda.
 */
package com.galdedex.feature.schedule_create

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.ScheduleModel

class CreateScheduleSelectedPeptideFunction(
    private val viewModel: CreateScheduleViewModel
) : (DropdownModel<ScheduleModel>) -> Unit {
    override fun invoke(selectedPeptide: DropdownModel<ScheduleModel>) {
        viewModel.updateSelectedPeptide(selectedPeptide)
    }
}
