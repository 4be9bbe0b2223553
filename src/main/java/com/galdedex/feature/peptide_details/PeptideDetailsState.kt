/*
 * Immutable screen state in which data stays null until the repository emits a peptide.
 */
package com.galdedex.feature.peptide_details

import com.galdedex.data.local.database.entity.PeptideDataEntity

data class PeptideDetailsState(
    val data: PeptideDataEntity? = null
)
