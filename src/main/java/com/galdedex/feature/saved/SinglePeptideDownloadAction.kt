/*
 * Action taking no arguments that hands the stored peptide calculation model to the download
 * callback on each call.
 */
package com.galdedex.feature.saved

import com.galdedex.data.model.PeptideCalculationModel

internal class SinglePeptideDownloadAction(
        private val download: (PeptideCalculationModel) -> Unit,
        private val model: PeptideCalculationModel,
    ) : () -> Unit {
        override fun invoke() {
            download(model)
        }
    }
