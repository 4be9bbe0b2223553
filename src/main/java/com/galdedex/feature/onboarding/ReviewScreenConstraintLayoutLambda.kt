package com.galdedex.feature.onboarding

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.other.theme.grayEDEDED
import kotlinx.coroutines.channels.Channel

class ReviewScreenConstraintLayoutLambda(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val next: () -> Unit,
    private val pagerState: PagerState,
    private val reviewData: List<Any>
) {
    @Composable
    operator fun invoke() {
        // Writing the tracker on every composition invalidates anything that reads it, so the
        // layout is measured again after the content recomposes.
        contentTracker.value = Unit
        // Only an Unknown source becomes Content. A source that is already set is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references and helpers from the previous pass so createRefs starts fresh.
        // Without this, each recomposition would keep adding references.
        scope.reset()
        with(scope) {
            // The three references form a vertical sequence: the header is pinned to the parent
            // top, the pager sits between the header and the button, and the button is pinned to
            // the parent bottom.
            val (button, header, pager) = createRefs()

            // Header: image, title and description
            Column(
                modifier = Modifier
                    .constrainAs(header) {
                        top.linkTo(parent.top)
                        bottom.linkTo(pager.top)
                    }
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.rating_header),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(0.66f)
                        .align(Alignment.CenterHorizontally)
                )
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = "Support Us",
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 32.sp,
                        fontWeight = FontWeight.W900,
                        textAlign = TextAlign.Center,
                        lineHeight = 48.sp
                    )
                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                    Text(
                        text = "Ease into complex peptide-related calculations with our user-friendly interface. Perfect for lab.",
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                }
            }

            // Review pager with its page indicator
            Column(
                modifier = Modifier.constrainAs(pager) {
                    top.linkTo(header.bottom)
                    bottom.linkTo(button.top)
                }
            ) {
                // The 50dp side padding leaves part of each neighbouring page visible, with 24dp
                // between pages.
                HorizontalPager(
                    state = pagerState,
                    contentPadding = PaddingValues(
                        horizontal = 50.dp,
                        vertical = 12.dp
                    ),
                    pageSpacing = 24.dp
                ) {
                    reviewPage(reviewData = reviewData, state = pagerState)
                }
                // Modifier order matters here. The outer 3dp stays outside the pill, the clip
                // shapes the tinted background, and the inner 6dp keeps the dots off its edge.
                Row(
                    modifier = Modifier
                        .padding(3.dp)
                        .clip(CircleShape)
                        .background(color = grayEDEDED.copy(alpha = 0.48f))
                        .padding(6.dp)
                        .align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // There is one dot per review item. An empty list draws an empty pill.
                    for (i in reviewData.indices) {
                        // Current page dot is fully white, the others are dimmed
                        val pagerRatingIndicatedColor by animateColorAsState(
                            targetValue = if (pagerState.currentPage == i) {
                                Color.White
                            } else {
                                Color.White.copy(alpha = 0.34f)
                            }
                        )

                        // Clip comes before background so each 6dp dot is painted round.
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(color = pagerRatingIndicatedColor)
                                .size(6.dp)
                        )
                    }
                }
            }

            CustomFilledButton(
                "Review on App Store",
                { next() },
                Modifier.constrainAs(button) {
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                }
            )
        }
        // Keyed on scope and channel only, so the action is rebuilt only when one of those
        // instances changes.
        val onHelpersChanged = remember(scope, channel) {
            sideEffectAction(scope, start, end, channel)
        }
        // SideEffect runs after every successful composition, handing the current helpers over
        // once the layout content is settled.
        SideEffect(onHelpersChanged)
    }
}
