/*
 * Fixed catalogue of home pages that exposes the shown ones in ordinal order.
 */
package com.galdedex.feature.home

object HomePages {
    val pages = listOf(
        HomePage("Home", visible = false, ordinal = 0),
        HomePage("Injection Sites", visible = true, ordinal = 1),
        HomePage("Schedules", visible = true, ordinal = 2)
    )

    /**
     * Recomputed on each read; it yields Injection Sites, then Schedules.
     */
    val visiblePages: List<HomePage>
        get() = pages.filter { it.visible }.sortedBy { it.ordinal }
}
