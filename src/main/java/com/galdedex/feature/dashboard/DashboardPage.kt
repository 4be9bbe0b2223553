/*
 * Groups the app's dashboard navigation destinations as serializable types whose constructor
 * properties carry each screen's arguments, with defaults where a screen can open without them.
 */
package com.galdedex.feature.dashboard

import com.galdedex.data.model.SyringeType
import com.galdedex.feature.home.HomePages
import kotlinx.serialization.Serializable

object DashboardPage {
    /**
     * The default page is the ordinal of the first entry in HomePages.pages, not a fixed index.
     */
    @Serializable
    data class Home(val page: Int = HomePages.pages.first().ordinal)

    /**
     * Each input is nullable and defaults to null, so the calculator can open empty or prefilled.
     */
    @Serializable
    data class CalculatePeptide(
        val initialPage: Int = 0,
        val name: String? = null,
        val waterMl: Float? = null,
        val peptideMg: Float? = null,
        val desiredAmountMg: Float? = null,
        val syringe: SyringeType? = null,
    )

    @Serializable
    data class SavedCalculationResult(val id: String)

    @Serializable
    data class Saved(val type: String? = null)

    @Serializable
    data class CreateSchedule(val id: Long? = null)

    @Serializable
    data class PeptideDetails(val id: Long)

    @Serializable
    object Peptides

    @Serializable
    object Settings
}
