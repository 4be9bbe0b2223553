/*
 * Draws the home screen as one LazyColumn whose rows change with the page selected in
 * HomeViewModel's state. The state is collected from viewModel.state, and every section reads
 * homeState.value, so each new emission recomposes the list. The page changes only through
 * viewModel.updateSelectedPage, which the dropdown menu, the in-list back button and the system
 * back handler call. Ordinal 0 shows a greeting, a premium banner for non-premium users and the
 * schedule pager, ordinal 1 shows injection sites, and ordinal 2 shows the schedule list. Creating
 * or editing a schedule and using a profile are passed back to the caller through the lambda
 * parameters.
 */
package com.galdedex.feature.home

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.BackButton
import com.galdedex.component.PremiumBanner
import com.galdedex.data.model.PeptideInformation
import com.galdedex.feature.injection_sites.injectionSitesScreen
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.schedule.scheduleList
import com.galdedex.feature.schedule.scheduleScreen
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.finish
import com.galdedex.other.theme.Gray101007
import com.galdedex.other.theme.Gray181C13
import com.galdedex.other.theme.Gray2D312A
import com.galdedex.other.theme.GrayE7EDF8
import com.galdedex.other.theme.GrayF9FAFC
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.GreenF2FDD4
import org.koin.compose.viewmodel.koinViewModel
import java.time.LocalDateTime

/**
 * The caller owns navigation through addSchedule, editSchedule and useProfile. contentPadding is
 * not given to the LazyColumn. It is applied only to the empty Box at the end of the list, so the
 * list itself keeps its fixed 24dp vertical padding.
 */
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    addSchedule: () -> Unit,
    editSchedule: (scheduleId: Long) -> Unit,
    useProfile: (PeptideInformation) -> Unit,
    viewModel: HomeViewModel = koinViewModel(),
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The context is used to finish the activity, to start PaywallActivity and by
    // injectionSitesScreen.
    val context = LocalContext.current
    val homeState = viewModel.state.collectAsState()
    // One list state is shared by all pages and is not reset here when the page changes.
    val lazyListState = rememberLazyListState()


    // remember has no keys, so the greeting is fixed when the screen enters composition and does
    // not change if the hour passes while it stays shown. For example, hour 15 falls in 12..<16
    // and gives "Good Afternoon", while hour 21 misses every range and gives "Good Night".
    val greetText = remember {
        val localDateTime = LocalDateTime.now()
        val hour = localDateTime.hour
        if (hour in 0..<12) "Good Morning"
        else if (hour in 12..<16) "Good Afternoon"
        else if (hour in 16..<21) "Good Evening"
        else "Good Night"
    }

    // The menu's open flag is local UI state, not view model state. It is set only by the menu
    // icon and cleared on dismiss or when an entry is picked.
    val showMenu = remember { mutableStateOf(false) }

    // pageCount is a lambda that reads the current state, so the pager's page count follows the
    // size of peptideInformation, including zero when that list is empty.
    val pagerState =
        rememberPagerState(pageCount = { homeState.value.peptideInformation.size })

    // System back finishes the activity only from the first entry of HomePages.pages. From any
    // other page it returns to that first entry.
    BackHandler {
        if (homeState.value.selectedPage == HomePages.pages.first()) finish(context)
        else viewModel.updateSelectedPage(HomePages.pages.first())
    }

    LazyColumn(
        modifier = modifier,
        state = lazyListState,
        contentPadding = PaddingValues(vertical = 24.dp)
    ) {

        // The banner and its divider appear only on ordinal 0 and only while isPremium is false.
        if (homeState.value.selectedPage.ordinal == 0 && !homeState.value.isPremium) {
            item {
                PremiumBanner(
                    onClick = {
                        Firebase.analytics.logEvent("App_home_paywall_clicked", null)
                        Intent(context, PaywallActivity::class.java).apply {
                            // The placement extra tells PaywallActivity that the launch came from
                            // the home banner.
                            putExtra("placement", "home_paywall")
                            context.startActivity(this)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                )
            }

            item {
                Spacer(modifier = Modifier.height(20.dp))
                HorizontalDivider(thickness = 1.dp, color = getDualThemeColor(Gray2D312A, GrayE7EDF8))
            }
        }

        // Pages other than ordinal 0 get a back button that returns to the first entry of
        // HomePages.pages, the same target the system back uses.
        if (homeState.value.selectedPage.ordinal != 0) {
            item {
                BackButton(
                    onClick = {
                        viewModel.updateSelectedPage(HomePages.pages.first())
                    },
                    modifier = Modifier.padding(horizontal = 20.dp)
                )
            }

            item { Spacer(modifier = Modifier.height(16.dp)) }
        }

        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The title is chosen by ordinal. Ordinal 0 gives the greeting plus "!", for
                    // example "Good Morning!". Ordinal 2 gives "Schedules", and any ordinal above
                    // 2 shows "-".
                    Text(
                        text = when (homeState.value.selectedPage.ordinal) {
                            0 ->
                                "$greetText!"

                            1 ->
                                "Injection Sites"

                            2 ->
                                "Schedules"

                            else -> "-"
                        },
                        fontSize = 24.sp, lineHeight = 28.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // The subtitle follows the same ordinal mapping as the title, with "-" as the
                    // fallback.
                    Text(
                        text = when (homeState.value.selectedPage.ordinal) {
                            0 ->
                                "Welcome to ${stringResource(R.string.app_name)}"

                            1 ->
                                "All the information on peptide here."

                            2 ->
                                "All the schedules will be shown here."

                            else -> "-"
                        },
                        fontSize = 14.sp, lineHeight = 21.sp
                    )
                }

                // The Box anchors the dropdown to the icon's position. The icon is drawn only on
                // ordinal 0, so the menu can be opened only from that page, even though the
                // DropdownMenu below is always composed.
                Box(contentAlignment = Alignment.TopStart) {
                    if (homeState.value.selectedPage.ordinal == 0) {
                        Icon(
                            painter = painterResource(R.drawable.menu_more),
                            contentDescription = "Menu",
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(MaterialTheme.colorScheme.surfaceContainer)
                                .clickable {
                                    Firebase.analytics.logEvent("App_home_menu_clicked", null)
                                    showMenu.value = true
                                }
                                .padding(8.dp)
                                .size(20.dp),
                            tint = getDualThemeColor(GreenF2FDD4, Green2A6D08)
                        )
                    }

                    // The menu is half the available width, sits 8dp below its anchor, and uses
                    // theme-dependent fill and border colours from getDualThemeColor.
                    DropdownMenu(
                        expanded = showMenu.value,
                        onDismissRequest = { showMenu.value = false },
                        modifier = Modifier.fillMaxWidth(0.5F),
                        offset = DpOffset(0.dp, 8.dp),
                        shape = RoundedCornerShape(12.dp),
                        containerColor = getDualThemeColor(Gray181C13, Color.White),
                        border = BorderStroke(
                            1.dp,
                            getDualThemeColor(Gray2D312A, GrayE7EDF8)
                        )
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .padding(12.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // The menu entries come from availablePage in state. The entry equal
                            // to the current selectedPage gets a highlighted background, and the
                            // rest stay transparent.
                            homeState.value.availablePage.forEach { page ->
                                val text = page.title
                                Text(
                                    text = text,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(
                                            if (page == homeState.value.selectedPage)
                                                getDualThemeColor(Gray101007, GrayF9FAFC)
                                            else Color.Transparent
                                        )
                                        .clickable {
                                            // The menu closes before the page switch, so it is not
                                            // left open over the new page's content.
                                            showMenu.value = false
                                            viewModel.updateSelectedPage(page)
                                        }
                                        .padding(8.dp),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp
                                )
                            }
                        }
                    }
                }
            }
        }

        // On ordinal 0 the spacing above the header divider is 12dp, and on other pages it is
        // 16dp.
        if (homeState.value.selectedPage.ordinal != 0) {
            item {
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider(
                    thickness = 1.dp,
                    color = getDualThemeColor(Gray2D312A, GrayE7EDF8)
                )
            }
        } else {
            item {
                Spacer(modifier = Modifier.height(12.dp))
                HorizontalDivider(thickness = 1.dp, color = getDualThemeColor(Gray2D312A, GrayE7EDF8))
            }
        }

        // The content rows are chosen by ordinal. Each branch calls a function that adds its own
        // items to this LazyColumn, and an ordinal outside 0 to 2 adds no content at all.
        when (homeState.value.selectedPage.ordinal) {
            0 -> {
                // The pager state made above is passed in here, so its page count stays tied to
                // peptideInformation.
                scheduleScreen(
                    pagerState = pagerState,
                    peptideInformation = homeState.value.peptideInformation,
                    data = homeState.value.schedule,
                    navigateToCreateSchedule = addSchedule,
                    navigateToEditSchedule = editSchedule,
                    useThisProfile = useProfile
                )
            }

            1 -> {
                injectionSitesScreen(
                    context,
                    homeState.value.injectionSites
                )
            }

            2 -> {
                // Both this list's add action and the pager's create action end in the caller's
                // addSchedule.
                scheduleList(
                    schedule = homeState.value.schedule,
                    add = { addSchedule() },
                    navigateToEditSchedule = editSchedule
                )
            }
        }

        // The last row is an empty Box padded by contentPadding. It fills the caller's inset space
        // at the bottom with a colour matching the page: surfaceContainer on ordinal 0 and the
        // background colour otherwise.
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (homeState.value.selectedPage.ordinal == 0)
                            MaterialTheme.colorScheme.surfaceContainer
                        else MaterialTheme.colorScheme.background
                    )
                    .padding(contentPadding)
            )
        }
    }
}

/**
 * The preview passes no-op lambdas for the navigation callbacks and leaves viewModel at its
 * koinViewModel default.
 */
@Preview
@Composable
private fun HomePreview() {
    AppPreview {
        HomeScreen(
            addSchedule = {},
            editSchedule = {},
            useProfile = {}
        )
    }
}
