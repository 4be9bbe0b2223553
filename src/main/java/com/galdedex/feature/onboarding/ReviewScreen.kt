/*
 * Renders an onboarding page with a header, a swipeable carousel of fixed testimonial cards, a row
 * of page dots and a button that calls next. ReviewScreen keeps the review list and the pager
 * state. The pager pages and the dots both read pagerState.currentPage, so the card at the snap
 * position is highlighted and its matching dot is bright. ReviewItem draws a single card and
 * changes its border and shadow according to the selected flag it is given. A ConstraintLayout
 * stacks the header, the carousel and the button from top to bottom.
 */
package com.galdedex.feature.onboarding

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.RatingComponent
import com.galdedex.data.model.RatingModel
import com.galdedex.other.AppPreview
import com.galdedex.other.theme.grayEDEDED

@Composable
fun ReviewScreen(
    next: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps this list for as long as the composable stays in the composition, so
    // recomposition does not rebuild it. The pager page count and the number of dots both come
    // from its size, which is five here.
    val reviewData = remember {
        listOf(
            RatingModel(
                rating = 5,
                message = "As a competitive bodybuilder, accuracy is everything. This app literally guides you to each reconstitution and dosing. I especially like the injection log that helps me rotate sites without forgetting where I last pinned",
                image = R.drawable.avatar_5,
                name = "Mark Dalton",
                jobTitle = "Strength Coach"
            ),
            RatingModel(
                rating = 5,
                message = "I am new to peptides for weight loss and was nervous about the mixing and injections. The calculator broke it down step by step, and the reminders keep me on track each week.",
                image = R.drawable.avatar_2,
                name = "Nina Foster",
                jobTitle = "HR Manager"
            ),
            RatingModel(
                rating = 5,
                message = "As someone who’s into biohacking, I love that I can store my protocols and track results in one place. The reference library helps me quickly look up half-life or dosing ranges before trying something new..",
                image = R.drawable.avatar_1,
                name = "Leo Park",
                jobTitle = "Product Designer"
            ),
            RatingModel(
                rating = 5,
                message = "I tore my rotator cuff and started using BPC-157 during rehab. The app gave me simple guidance on dosing and helped me keep a pain/recovery log. Being able to jot notes after each injection made it easier to track my progress",
                image = R.drawable.avatar_4,
                name = "Sofia Reyes",
                jobTitle = "Physical Therapist"
            ),
            RatingModel(
                rating = 5,
                message = "Been lifting for over a decade and tried every tracker out there. This one is a bit different, it’s built for people actually running peptide protocols.",
                image = R.drawable.avatar_3,
                name = "Owen Grant",
                jobTitle = "Firefighter"
            )
        )
    }
    // pageCount is a lambda that reads reviewData.size, so the pages always match the list; with
    // five reviews the page indices run from 0 to 4.
    val pagerState = rememberPagerState(pageCount = {
        reviewData.size
    })

    // background comes before the system bar insets in the modifier chain, so the surfaceVariant
    // colour also fills the area behind the status and navigation bars. The 26dp top padding is
    // applied after the insets.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.surfaceVariant)
            .navigationBarsPadding()
            .statusBarsPadding()
            .padding(top = 26.dp)
    ) {
        // Header and pager are each linked to the items above and below them, so they form a
        // vertical chain that ConstraintLayout spreads over the space above the button. The button
        // is pinned to the bottom on its own.
        val (button, image, pager) = createRefs()

        Column(
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(parent.top)
                    bottom.linkTo(pager.top)
                }
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // fillMaxWidth(0.66f) sizes the header image to two thirds of the column width. For
            // example, a 360dp screen minus 32dp of horizontal padding leaves 328dp, which gives
            // an image about 216dp wide, centred.
            Image(
                painter = painterResource(R.drawable.rating_header),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.66f)
                    .align(Alignment.CenterHorizontally)
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Support Us",
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.W900,
                    textAlign = TextAlign.Center,
                    lineHeight = 48.sp
                )
                // The inner Column has no spacedBy arrangement, so this Spacer is the only thing
                // that puts the 16dp gap between the title and the subtitle.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Ease into complex peptide-related calculations with our user-friendly interface. Perfect for lab.",
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            }
        }

        Column(
            modifier = Modifier.constrainAs(pager) {
                top.linkTo(image.bottom)
                bottom.linkTo(button.top)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 50dp horizontal content padding lets the neighbouring cards show at both edges,
            // and pageSpacing keeps them 24dp apart. selected is true only for the page that
            // equals currentPage, so the highlight moves to whichever page the pager treats as
            // current during a swipe.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(horizontal = 50.dp, vertical = 12.dp),
                pageSpacing = 24.dp
            ) { page ->
                ReviewItem(
                    data = reviewData[page],
                    selected = pagerState.currentPage == page
                )
            }
            // Page indicator dots
            Row(
                modifier = Modifier
                    .padding(3.dp)
                    .clip(CircleShape)
                    .background(grayEDEDED.copy(alpha = 0.48f))
                    .padding(6.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One dot is drawn per review, and each dot has its own animateColorAsState. When
                // currentPage changes, the old dot fades to 34% alpha and the new one fades to
                // full white, so the change is not a hard switch.
                repeat(reviewData.size) { index ->
                    val color by animateColorAsState(
                        if (pagerState.currentPage == index) Color.White else Color.White.copy(
                            alpha = 0.34f
                        )
                    )
                    val shape = CircleShape
                    // Because clip comes before background, the 6dp square is filled only inside
                    // the circle.
                    Box(
                        modifier = Modifier
                            .clip(shape)
                            .background(color)
                            .size(6.dp)
                    )
                }
            }
        }
        // The arguments are passed by position: the label text, the click handler and the
        // modifier. Linking both start and end to the parent centres the button horizontally, and
        // linking bottom pins it to the bottom of the screen.
        CustomFilledButton(
            "Review on App Store",
            { next() },
            Modifier.constrainAs(button) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )
    }
}


@Composable
fun ReviewItem(
    data: RatingModel,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(20.dp)
    // Both branches use a 4dp stroke, and the unselected one is only transparent. This keeps every
    // card the same size, so moving the selection does not shift the pager layout.
    val border = if (selected) BorderStroke(
        4.dp, brush = Brush.verticalGradient(
            colors = listOf(
                Color.White.copy(alpha = 0.18f),
                Color.White.copy(alpha = 0.12f),
                Color.White.copy(alpha = 0.18f)
            )
        )
    ) else BorderStroke(
        4.dp, color = Color.Transparent
    )
    // The order of modifiers matters here. The optional shadow is drawn first, then the border.
    // The 4dp padding then moves the clip and the 40% black background inside the border, so the
    // border stays outside the filled area.
    Box(
        modifier = modifier
            .then(if (selected) {
                Modifier
                    .dropShadow(
                        shape, Shadow(
                            radius = with(LocalDensity.current) { 11.toDp() },
                            color = Color.White.copy(alpha = 0.11f),
                            offset = DpOffset(
                                x = 0.dp, y = 4.dp
                            )
                        )
                    )
            } else {
                Modifier
            })
            .border(border, shape)
            .padding(4.dp)
            .clip(shape)
            .background(color = Color.Black.copy(alpha = 0.4f))
    ) {
        // Two paddings, 4dp then 16dp, with the width fill between them give the card content 20dp
        // of inner space on every side.
        Column(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // RatingComponent takes a Float, so the integer rating is converted. A rating of 5
            // becomes 5.0f.
            RatingComponent(
                rating = data.rating.toFloat(),
                starSize = 22.dp,
                arrangement = Arrangement.spacedBy(12.dp)
            )
            Text(
                text = data.message,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 18.sp
            )
            // IntrinsicSize.Min sets the row height to the tallest child's minimum intrinsic
            // height: the 38dp avatar or the two text lines. This gives the name column a fixed
            // height, and SpaceBetween then pushes the name to the top and the job title to the
            // bottom.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // clip and border use the same 10dp rounded shape, so the 2dp outline follows the
                // clipped corners of the avatar.
                Image(
                    painter = painterResource(data.image),
                    contentDescription = null,
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .border(
                            2.dp,
                            Color.White.copy(alpha = 0.5f),
                            RoundedCornerShape(10.dp)
                        )
                )
                // weight(1f) gives the text column all the row width that the avatar and the 14dp
                // gap leave over.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = data.name,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 16.sp
                    )
                    // A lineHeight equal to the 12sp font size keeps the job title line tight
                    // under the name, which also uses a line height equal to its font size.
                    Text(
                        text = data.jobTitle,
                        color = Color.White.copy(alpha = 0.4f),
                        fontSize = 12.sp,
                        lineHeight = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * The preview wraps the screen in AppPreview and passes an empty lambda, so pressing the button
 * does nothing.
 */
@Preview
@Composable
private fun ReviewScreenPreview() = AppPreview {
    ReviewScreen(next = {})
}
