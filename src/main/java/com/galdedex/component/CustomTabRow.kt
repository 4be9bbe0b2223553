/*
 * Draws a horizontal tab strip bound to a PagerState: a rounded background, a sliding highlight
 * behind the current page's tab, and a row of equal-width text tabs. After layout, each tab writes
 * its centre and width in dp into a shared list state, indexed by tab position. The highlight
 * reads the entry for pagerState.currentPage and animates its offset and width toward it. Tapping
 * a tab scrolls the pager, and the pager's current page then drives both the highlight and the
 * selected text style. No highlight appears until at least one tab position has been recorded.
 */
package com.galdedex.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.PeptideCalculatorTheme
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.gray8B8D89
import com.galdedex.other.theme.grayBCC8DC
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.green143702

import kotlinx.coroutines.launch

/**
 * Tab index i stands for pager page i, so tabTitles is expected to line up with the pager's pages
 * in order.
 */
@Composable
fun CustomTabRow(
    pagerState: PagerState,
    tabTitles: List<TabRowModel>,
    modifier: Modifier = Modifier,
    containerShape: Shape = RoundedCornerShape(20.dp),
    indicatorShape: Shape = RoundedCornerShape(16.dp)
) {
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The list is remembered across recompositions, written from layout callbacks and read by the
    // indicator. It is always replaced with a new list so that the state change triggers
    // recomposition.
    val tabPositions = remember { mutableStateOf(listOf<TabPosition>()) }

    // The minimum intrinsic height makes the full-size background and the full-height indicator
    // take the tab row's own height instead of the incoming maximum.
    Box(
        modifier = modifier
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // Background container
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(containerShape)
                .background(getDualThemeColor(gray181C13, Color.White))
        )

        // The list is empty before the first layout pass. A current page with no recorded tab, for
        // example page 3 with three tabs, also skips the indicator.
        if (tabPositions.value.isNotEmpty() && pagerState.currentPage < tabPositions.value.size) {
            val indicatorPosition = tabPositions.value[pagerState.currentPage]
            // All tabs share the row by equal weight, so their widths usually match and this
            // animation mostly holds steady.
            val indicatorWidth by animateDpAsState(
                targetValue = indicatorPosition.width,
                label = "indicatorWidth"
            )
            // The stored centre less half the width gives the
            // left edge. For example, centre 150dp and width 100dp give an offset of 100dp. The
            // animated width is used so offset and width stay in step mid-animation.
            val indicatorOffset by animateDpAsState(
                targetValue = indicatorPosition.center - indicatorWidth / 2,
                label = "indicatorOffset"
            )

            // Selected item indicator with border
            Box(
                modifier = Modifier
                    .offset(x = indicatorOffset)
                    .width(indicatorWidth)
                    .fillMaxHeight()
                    .padding(horizontal = 4.dp, vertical = 4.dp) // Inset from container edges
                    .clip(indicatorShape)
                    .border(
                        width = 1.dp,
                        color = getDualThemeColor(gray2D312A, grayE7EDF8),
                        shape = indicatorShape
                    )
                    .background(
                        MaterialTheme.colorScheme.primary
                    )
            )
        }

        // Tab items
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With equal weights, a 300dp row of three tabs gives each tab 100dp, with centres at
            // 50dp, 150dp and 250dp.
            tabTitles.forEachIndexed { index, title ->
                val isSelected = pagerState.currentPage == index
                // Padding comes after the position callback and clickable, so both the measured
                // bounds and the tap area include it.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned { layoutCoordinates ->
                            val center =
                                layoutCoordinates.positionInParent().x + layoutCoordinates.size.width / 2f
                            // Pixels are converted with the current density. At density 3, an x of
                            // 300px and a width of 300px give a centre of 450px, stored as 150dp,
                            // with a width of 100dp.
                            val position = TabPosition(
                                center = with(density) { center.toDp() },
                                width = with(density) { layoutCoordinates.size.width.toDp() }
                            )
                            // An index with no entry yet is appended, for example index 0 on an
                            // empty list. Later callbacks for the same index overwrite its slot.
                            if (tabPositions.value.size <= index) {
                                tabPositions.value = tabPositions.value + position
                            } else {
                                // The replacement goes into a copy rather than the existing list,
                                // so the state receives a distinct object.
                                tabPositions.value =
                                    tabPositions.value.toMutableList()
                                        .also { it[index] = position }
                            }
                        }
                        .clickable {
                            // The scroll suspends, so it runs in the composition-bound scope,
                            // which is cancelled if this composable leaves the composition.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        }
                        .padding(horizontal = 6.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The alternate label is shown only while the tab is selected and
                    // selectedAlias is non-null. Otherwise the plain title is used.
                    val text =
                        if (isSelected && title.selectedAlias != null) title.selectedAlias else title.title

                    // Selection switches both the colour and the weight, from W400 to W700.
                    // Unselected colours come from getDualThemeColor.
                    Text(
                        text = text,
                        color = if (isSelected) green143702 else getDualThemeColor(
                            gray8B8D89,
                            grayBCC8DC
                        ),
                        fontSize = 16.sp,
                        fontWeight = if (isSelected) FontWeight.W700 else FontWeight.W400,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.sp
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CustomTabRowPreview() {
    PeptideCalculatorTheme {
        // Three pages match the three tabs below, so every page has a recorded position for the
        // highlight.
        val pagerState = rememberPagerState { 3 }

        CustomTabRow(
            pagerState = pagerState,
            tabTitles = listOf(
                TabRowModel ("Admin1", "Admin"),
                TabRowModel( "Saved2","Saved"),
                TabRowModel ("Sub3", "Sub")
            )
        )
    }
}
