/*
 * Room row for a named peptide blend, holding its name, an optional note and a creation time in
 * epoch milliseconds.
 */
package com.galdedex.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blend_peptide")
data class BlendPeptideEntity(
    @PrimaryKey(autoGenerate = true) val id: String? = null,
    val name: String,
    val createdAt: Long = System.currentTimeMillis(),
    val note: String = ""
)
