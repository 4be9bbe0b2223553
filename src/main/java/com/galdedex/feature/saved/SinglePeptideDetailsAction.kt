/*
 * Action taking no arguments that passes a single peptide calculation's id to the details
 * callback, skipping null ids.
 */
package com.galdedex.feature.saved

import com.galdedex.data.model.PeptideCalculationModel

internal class SinglePeptideDetailsAction(
        private val model: PeptideCalculationModel,
        private val showDetails: (String) -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            model.id?.let(showDetails)
        }
    }
