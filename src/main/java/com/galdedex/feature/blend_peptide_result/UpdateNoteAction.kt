/*
 * Forwards each note change to the view model as a (String) -> Unit callback.
 */
package com.galdedex.feature.blend_peptide_result

class UpdateNoteAction(private val viewModel: BlendPeptideResultViewModel) : (String) -> Unit {
    override fun invoke(note: String) {
        viewModel.updateNote(note)
    }
}
