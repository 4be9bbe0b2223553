/*
 * Room row for the injection_sites table: one named site, linked to a peptide by name and not by
 * key.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id stays null until Room inserts the row and assigns the generated key.
 */
@Entity(tableName = "injection_sites")
data class InjectionSitesEntity(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val name: String,
    val bodyArea: String,
    val position: String,
    val restPeriod: Int,
    val note: String?,
    val peptideName: String,
    val createdAt: Long = System.currentTimeMillis()
)
