/*
 * Groups two serializable singleton keys, Introduction and Rating, for the onboarding pages.
 */
package com.galdedex.feature.onboarding

import kotlinx.serialization.Serializable

object OnBoardingPage {
    @Serializable
    object Introduction

    @Serializable
    object Rating
}
