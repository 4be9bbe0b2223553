package com.galdedex.component

import androidx.compose.ui.unit.Dp

/**
 * Horizontal centre and width of a tab, both in Dp.
 */
data class TabPosition(
    val center: Dp,
    val width: Dp,
)
