/*
 * Serializable description of one home page: title, visibility (shown by default) and sort
 * position.
 */
package com.galdedex.feature.home

import kotlinx.serialization.Serializable

@Serializable
data class HomePage(
    val title: String,
    val visible: Boolean = true,
    val ordinal: Int,
)
