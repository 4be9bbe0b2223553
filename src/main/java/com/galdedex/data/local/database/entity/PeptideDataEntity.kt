/*
 * Room row for the peptides table, holding the reference text for one peptide; every detail field,
 * even halfLife and restPeriod, is free text.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to the epoch milliseconds at object construction, not at insert.
 */
@Entity(tableName = "peptides")
data class PeptideDataEntity(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val name: String,
    val description: String,
    val halfLife: String,
    val dosage: String,
    val cycle: String,
    val restPeriod: String,
    val usage: String,
    val mechanism: String,
    val benefit: String,
    val sideEffect: String,
    val createdAt: Long = System.currentTimeMillis()
)
