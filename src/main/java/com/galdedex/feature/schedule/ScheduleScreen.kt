/*
 * Adds the schedule home content to a lazy list in a fixed order: a pager of peptide profile
 * summaries with a dot indicator, a tool info cell, the schedule section, and a bottom spacer. The
 * schedule section shows only a full-width add button when there are no schedules, or a header
 * with a round add button followed by one row per schedule entity. Click handlers log a Firebase
 * Analytics event first, then call the navigation callback or `useThisProfile`. The caller owns
 * `pagerState`, whose `pageCount` sets the number of pages and dots, while `peptideInformation`
 * supplies what each page shows.
 */
package com.galdedex.feature.schedule

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.innerShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.PeptideSummary
import com.galdedex.component.ScheduleItem
import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideInformation
import com.galdedex.data.model.RepeatMode
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.grayEDEDED
import java.time.format.DateTimeFormatter

/**
 * An extension on LazyListScope rather than a composable, so each call appends items to the
 * caller's lazy list. The items appear in the order of the `item`/`items` calls below.
 */
fun LazyListScope.scheduleScreen(
    pagerState: PagerState,
    peptideInformation: List<PeptideInformation>,
    data: List<ScheduleEntity>,
    navigateToCreateSchedule: () -> Unit,
    navigateToEditSchedule: (Long) -> Unit,
    useThisProfile: (profile: PeptideInformation) -> Unit
) {
    // The pager and its indicator share one Column inside one lazy item, so they scroll as a
    // single unit.
    item {
        Column {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                contentPadding = PaddingValues(horizontal = 20.dp),
                pageSpacing = 12.dp
            ) { page ->

                val item = peptideInformation.getOrNull(page)
                // `getOrNull` keeps a page index past the end of `peptideInformation` from
                // throwing. Such a page renders nothing, because the lambda returns before
                // `PeptideSummary`.
                if (item == null) {
                    return@HorizontalPager
                }

                // The analytics event name uses a 1-based page number: a click on page 0 logs
                // "App_home_Peptide_Profile_1_clicked" before the profile is handed to
                // `useThisProfile`.
                PeptideSummary(
                    title = item.name,
                    description = item.description,
                    commonDoseMg = item.commonDose,
                    strengthMg = item.strengthMg,
                    waterMl = item.waterMl,
                    frequency = item.frequency,
                    frequencyUnit = item.frequencyUnit,
                    keyFeatures = item.keyFeatures,
                    onUseProfileClick = {
                        Firebase.analytics.logEvent("App_home_Peptide_Profile_${page + 1}_clicked", null)
                        useThisProfile(item)
                    }
                )
            }

            Spacer(Modifier.height(16.dp))

            // The indicator is a pill-shaped track centred under the pager. Its background goes
            // through `getDualThemeColor`, which takes the translucent gray and the plain
            // `grayEDEDED` as its two inputs.
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(color = grayEDEDED.copy(alpha = 0.14f).getDualThemeColor(grayEDEDED))
                    .padding(6.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Draws one 6dp dot for each pager page. The current page's dot is opaque white
                // with a soft shadow, and every other dot is white at 34% alpha. For example, with
                // `pageCount` 3 and `currentPage` 1, only the middle dot is highlighted.
                repeat(pagerState.pageCount) { iteration ->
                    Box(
                        modifier = Modifier
                            .then(
                                if (pagerState.currentPage == iteration) {
                                    // The shadow sits earlier in the chain than `clip`, so the
                                    // clip to the circle does not apply to it.
                                    Modifier
                                        .dropShadow(
                                            shape = CircleShape,
                                            shadow = Shadow(
                                                radius = 4.dp,
                                                color = Color.Black.copy(alpha = 0.11f)
                                            )
                                        )
                                } else {
                                    // Inactive dots get an empty Modifier, so `then` leaves the
                                    // chain unchanged and they have no shadow.
                                    Modifier
                                }
                            )
                            .clip(CircleShape)
                            .background(
                                color = if (pagerState.currentPage == iteration) Color.White else {
                                    Color.White.copy(
                                        alpha = 0.34f
                                    )
                                }
                            )
                            .size(6.dp)
                    )
                }
            }
        }
    }

    item {
        ToolInfoCell()
    }

    item {
        Spacer(Modifier.height(16.dp))
    }

    // When there are no schedules, the header row and list are skipped entirely and only this add
    // button is shown.
    if(data.isEmpty()) {
        item {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(horizontal = 20.dp),
            ) {
                CustomFilledButton(
                    text = "Add new Schedule",
                    onClick = {
                        Firebase.analytics.logEvent("App_schedule_add_new_clicked", null)
                        navigateToCreateSchedule()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 14.dp),
                    leadingIcon = R.drawable.plus_2,
                    trailingIcon = R.drawable.calendar
                )
            }
        }
    } else {

        // Header for a non-empty list. Its round add button logs the same event name as the
        // empty-state button, so both entry points are counted under one event.
        item {
            Row(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(horizontal = 20.dp)
                    .padding(start = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.calendar),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "Your Schedule",
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp,
                )
                Spacer(Modifier.width(4.dp))
                // `clickable` comes before the 12dp padding, so the padded area around the icon is
                // also part of the touch target. Background, inner shadow and border are all drawn
                // inside the circular clip.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary)
                        .innerShadow(
                            shape = CircleShape,
                            shadow = Shadow(
                                radius = 4.dp,
                                color = Color.White.copy(alpha = 0.5f),
                                offset = DpOffset(0.dp, 4.dp)
                            )
                        )
                        .border(
                            width = 0.5.dp,
                            color = Color.White,
                            shape = CircleShape
                        )
                        .clickable {
                            Firebase.analytics.logEvent("App_schedule_add_new_clicked", null)
                            navigateToCreateSchedule()
                        }
                        .padding(12.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.plus),
                        contentDescription = "Add new Schedule",
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
        }

        // No key is given to `items`, so rows are identified by their position in `data`.
        items(
            items = data
        ) { schedule ->
            val time = remember(schedule) { schedule.time.format(DateTimeFormatter.ofPattern("hh:mm a")) }
            // Each formatted value is computed once per `schedule` value and recomputed only when
            // a different entity is passed; the time above uses a 12-hour clock with an AM/PM
            // marker. A null start or end date stays null and is passed to `ScheduleItem` as null.
            // Otherwise it is formatted as a two-digit day followed by the abbreviated month name.
            val startDate = remember(schedule) { schedule.startDate?.format(DateTimeFormatter.ofPattern("dd MMM")) }
            val endDate = remember(schedule) { schedule.endDate?.format(DateTimeFormatter.ofPattern("dd MMM")) }
            // Turns the seven day flags into `DayOfWeek` numbers in ascending order. For example,
            // Monday and Friday set gives [1, 5], and no flags set gives an empty list.
            val selectedDays = remember(schedule) {
                buildList {
                    if (schedule.monday) add(1) // DayOfWeek.MONDAY.value is 1
                    if (schedule.tuesday) add(2)
                    if (schedule.wednesday) add(3)
                    if (schedule.thursday) add(4)
                    if (schedule.friday) add(5)
                    if (schedule.saturday) add(6)
                    if (schedule.sunday) add(7) // DayOfWeek.SUNDAY.value is 7
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
            ) {
                // The dose is passed as its `toString()` text (for example 0.25 becomes "0.25"),
                // and the unit is always `MassUnit.MG`. On click, a schedule whose `id` is null
                // does nothing; otherwise its id is passed to `navigateToEditSchedule`.
                ScheduleItem(
                    time = time,
                    title = schedule.name,
                    peptideAmount = schedule.dose.toString(),
                    peptideUnit = MassUnit.MG,
                    frequency = schedule.repeatMode,
                    startDate = startDate,
                    endDate = endDate,
                    days = selectedDays,
                    interval = schedule.intervalInDays,
                    modifier = Modifier,
                    onClick = {
                        schedule.id?.let { navigateToEditSchedule(it) }
                    }
                )
            }
        }
    }

    // This trailing spacer is appended in both the empty and non-empty branches.
    item {
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * The preview wraps nothing inside `AppPreview`, so it shows only that wrapper.
 */
@Composable
@Preview
private fun ScheduleScreenPreview() {
    AppPreview {

    }
}
