package com.galdedex.feature.onboarding

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galdedex.data.model.RatingModel

private fun reviewScreenPageContent(
    pagerState: PagerState,
    reviewData: List<RatingModel>
): @Composable PagerScope.(Int) -> Unit = { page ->
    val rating =  remember(page) { reviewData[page] }
    ReviewItem(rating, page == pagerState.currentPage)
}
