/*
 * Immutable pair of a schedule entry's name and its numeric dose.
 */
package com.galdedex.data.model

data class ScheduleModel(
    val name: String,
    val dose: Double
)
