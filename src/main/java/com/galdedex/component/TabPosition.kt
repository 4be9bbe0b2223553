package com.galdedex.component

import androidx.compose.ui.unit.Dp

/**
 * Left edge and width of a tab, both in Dp.
 */
data class TabPosition(
    val left: Dp,
    val width: Dp,
) {}
