/*
 * Action taking no arguments that hands the stored recon calculation entity to the download
 * callback on each call.
 */
package com.galdedex.feature.saved

import com.galdedex.data.local.database.entity.ReconCalculationEntity

internal class ReconPeptideDownloadAction(
        private val download: (ReconCalculationEntity) -> Unit,
        private val entity: ReconCalculationEntity,
    ) : () -> Unit {
        override fun invoke() {
            download(entity)
        }
    }
