/*
 * Adapts the view model's note update into a String callback, passing each note through unchanged.
 */
package com.galdedex.feature.dashboard

import com.galdedex.feature.calculation_result.CalculateResultViewModel

class UpdateNoteAction(private val viewModel: CalculateResultViewModel) : (String) -> Unit {
    override fun invoke(note: String) = viewModel.updateNote(note)
}
