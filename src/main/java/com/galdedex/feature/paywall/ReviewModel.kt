/*
 * Holds one review entry: a drawable resource id, reviewer name and text.
 */
package com.galdedex.feature.paywall

import androidx.annotation.DrawableRes

data class ReviewModel(
    @DrawableRes val image: Int,
    val name: String,
    val review: String
)
