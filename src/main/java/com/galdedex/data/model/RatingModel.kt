/*
 * Immutable rating entry pairing a numeric score and message with author details.
 */
package com.galdedex.data.model

data class RatingModel(
    val rating: Int,
    val message: String,
    val image: Int,
    val name: String,
    val jobTitle: String
)
