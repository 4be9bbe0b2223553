/*
 * Shows a three-page introduction flow: a row of three indicator bars above a horizontal pager,
 * with both reading one shared pager state. Swiping or tapping a page's action changes the current
 * page, and the indicators recompose from that value. On the first two pages the action animates
 * the pager to the next page inside a coroutine. On the last page it calls next instead, leaving
 * the caller to decide what follows.
 */
package com.galdedex.feature.onboarding

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.galdedex.R
import com.galdedex.other.AppPreview
import kotlinx.coroutines.launch

@Composable
fun IntroductionScreen(
    next: () -> Unit,
    modifier: Modifier = Modifier
) {
    // animateScrollToPage is a suspend function, so the page actions launch it in this scope,
    // which is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The count of 3 must match the three indicators and the three branches of the when below. A
    // fourth page would render empty because the when has no else branch.
    val pagerState = rememberPagerState(pageCount = { 3 })
    // The background comes before the inset padding, so the color also fills the area behind the
    // status and navigation bars while the content stays clear of them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .navigationBarsPadding()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(Dp(value = 16f))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Dp(value = 20f),
                    vertical = Dp(value = 16f)
                ),
            horizontalArrangement = Arrangement.spacedBy(Dp(value = 8f)),
            verticalAlignment = Alignment.Top
        ) {
            // Each bar is selected only when currentPage equals its index. The equal weights split
            // the row into thirds.
            PagerIndicator(
                modifier = Modifier.weight(1f),
                selected = pagerState.currentPage == 0,
            )
            PagerIndicator(
                modifier = Modifier.weight(1f),
                selected = pagerState.currentPage == 1,
            )
            PagerIndicator(
                modifier = Modifier.weight(1f),
                selected = pagerState.currentPage == 2,
            )
        }
        // weight(1f) gives the pager all the height left after the indicator row and the 16dp
        // spacing.
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = pagerState,
            pageSpacing = Dp(value = 8f),
        ) { page ->
            when (page) {
                0 -> {
                    OnBoardingPageItem(
                        R.drawable.onboarding_1,
                        "Accurate Dosage for Humans and Pets",
                        "Achieve precise insulin dosages for you or your furry friends. Our calculator supports U-30, U-40, U-50, and U-100 syringes for comprehensive diabetes care.",
                        {
                            // The scroll runs in a launched coroutine because the click callback
                            // is not a suspend context. Page 0 moves to page 1 and page 1 to page
                            // 2.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(
                                    page = 1,
                                )
                            }
                        },
                        Modifier.fillMaxSize()
                    )
                }

                1 -> {
                    OnBoardingPageItem(
                        R.drawable.onboarding_2,
                        "Empowering\nDiverse Applications",
                        "Whether it's drug development, academic research, or fitness regimes, our app delivers precise peptide calculations for a range of needs.",
                        {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(
                                    page = 2,
                                )
                            }
                        },
                        Modifier.fillMaxSize()
                    )
                }

                // The final page does not scroll; its action hands control to the caller through
                // next.
                2 -> {
                    OnBoardingPageItem(
                        R.drawable.onboarding_3,
                        "Simplify Your\nScientific Endeavors",
                        "Ease into complex peptide-related calculations with our user-friendly interface. Perfect for lab preparations, fitness, and cosmetic industry.",
                        { next() },
                        Modifier.fillMaxSize()
                    )
                }

            }
        }
    }
}

@Composable
fun PagerIndicator(
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    // The alpha animates between 0.5 and 1.0, so a page change fades one bar down and another up
    // rather than switching at once.
    val alpha by animateFloatAsState(
        targetValue = if (selected) 1.0f else 0.5f
    )
    // fillMaxWidth fills the share given by the caller's weight modifier. A CircleShape clip on a
    // 6dp-high box rounds both ends into a pill.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dp(value = 6f))
            .clip(CircleShape)
            .background(Color.White.copy(alpha = alpha))
    )
}

@Preview
@Composable
private fun IntroductionScreenPreview() {
    AppPreview {
        // The preview passes a no-op next, so the last page's action does nothing there.
        IntroductionScreen(
            next = {}
        )
    }
}
