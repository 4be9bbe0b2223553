/*
 * Action taking no arguments that passes a recon calculation's id to the details callback,
 * skipping null ids.
 */
package com.galdedex.feature.saved

import com.galdedex.data.local.database.entity.ReconCalculationEntity

internal class ReconPeptideDetailsAction(
        private val entity: ReconCalculationEntity,
        private val showDetails: (String) -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            entity.id?.let(showDetails)
        }
    }
