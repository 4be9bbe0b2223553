/*
 * Immutable peptide reference record; frequency is an IntRange read alongside frequencyUnit text.
 */
package com.galdedex.data.model

data class PeptideInformation(
    val name: String,
    val description: String,
    val commonDose: String,
    val strengthMg: String,
    val waterMl: String,
    val frequency: IntRange,
    val frequencyUnit: String,
    val keyFeatures: List<String>
)
