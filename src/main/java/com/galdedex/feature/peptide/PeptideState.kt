/*
 * Immutable screen state holding the loaded peptide rows and the current search text.
 */
package com.galdedex.feature.peptide

import com.galdedex.data.local.database.entity.PeptideDataEntity

data class PeptideState(
    val data: List<PeptideDataEntity> = emptyList(),
    val searchQuery: String = ""
)
