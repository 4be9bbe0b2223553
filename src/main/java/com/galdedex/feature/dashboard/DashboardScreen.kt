/*
 * Hosts the app's main tabbed shell: a navigation host fills the screen and draws each tab's
 * screen, with a blurred, floating bottom bar and a raised calculator button over it. Screens are
 * marked as the blur source and the bar applies the blur, so content scrolls visibly beneath the
 * bar. The bar's measured height flows back into a shared bottom padding that every destination
 * receives, so last items can scroll clear of it. Tab highlighting and the cart button both read
 * the current back stack entry. Child screens report events through callbacks, which this function
 * turns into navigation calls, activity launches or messages.
 */
package com.galdedex.feature.dashboard

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.innerShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.auth
import com.galdedex.R
import com.galdedex.component.Container
import com.galdedex.data.model.SyringeType
import com.galdedex.feature.calculate_peptide.CalculatePeptideScreen
import com.galdedex.feature.calculation_result.CalculateResultViewModel
import com.galdedex.feature.calculation_result.CalculationResultScreen
import com.galdedex.feature.home.HomePages
import com.galdedex.feature.home.HomeScreen
import com.galdedex.feature.home.HomeViewModel
import com.galdedex.feature.peptide.PeptideScreen
import com.galdedex.feature.peptide_details.PeptideDetails
import com.galdedex.feature.peptide_details.PeptideDetailsActivity
import com.galdedex.feature.peptide_details.openCartSite
import com.galdedex.feature.saved.SavedScreen
import com.galdedex.feature.schedule_create.CreateScheduleActivity
import com.galdedex.feature.settings.SettingsScreen
import com.galdedex.other.AppPreview
import com.galdedex.other.LightDarkPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.startActivityIfHandled
import com.galdedex.other.theme.Gray101007
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.Green2B6D09
import com.galdedex.other.theme.GreenF2FDD4
import com.galdedex.other.theme.Green70C420
import com.galdedex.other.theme.Gray555851
import com.galdedex.other.theme.GrayCFD4DE
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.materials.HazeMaterials
import dev.chrisbanes.haze.rememberHazeState
import kotlin.math.roundToInt
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DashboardScreen(
    modifier: Modifier = Modifier,
) {
    // The controller is created here and shared by the NavHost and the bottom bar. The observed
    // back stack entry changes on every navigation, which recomposes the tab highlights and the
    // cart button check.
    val navController = rememberNavController()
    val navBackStackEntry: NavBackStackEntry? by navController.currentBackStackEntryAsState()

    val hazeState = rememberHazeState()
    // Starts at 0 and is set by onSizeChanged on the bar. On the very first frame the padding
    // below therefore lacks the bar's height, and it grows once the bar has been measured.
    var bottomNavHeightPx by remember { mutableStateOf(0) }

    // The measured bar height, the system navigation inset and a fixed 45dp are added together.
    // For example, at density 2.625 a 210px bar gives 80dp and a 48px inset gives about 18.3dp, so
    // the total is about 143.3dp. Every destination gets this as its bottom content padding.
    val contentBottomPadding = with(LocalDensity.current) {
        bottomNavHeightPx.toDp() + WindowInsets.navigationBars.getBottom(this).toDp() + 45.dp
    }

    // Holds the calculator button's measured width in pixels. The bar reserves a gap of that width
    // between its left and right tab pairs, so the button never covers a tab.
    var bottomIconSize by remember { mutableStateOf(0) }

    val context = LocalContext.current

    Container(
        modifier = Modifier
            .fillMaxSize()
    ) {

        // One launcher is shared by the add, edit and result-screen schedule actions. When the
        // returned intent has a "message" string extra, that text is shown. A result with no
        // intent or no such extra shows nothing.
        val handleSchedule = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val message = it.data?.getStringExtra("message")
            if (message != null) {
                message.showMessage()
            }
        }

        Box(
            modifier = modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {


            // Only status-bar padding is applied here. The bottom is left to each screen's
            // contentBottomPadding so content can scroll under the blurred bar.
            NavHost(navController = navController, startDestination = DashboardPage.Home(), modifier = Modifier
                .matchParentSize()
                .statusBarsPadding()) {
                // The Home destination gets its ViewModel from Koin. The requested page comes from
                // the route argument and is pushed into the ViewModel after entry.
                composable<DashboardPage.Home> {

                    val homeViewModel: HomeViewModel = koinViewModel()

                    // The remember has no key, so the page is read once per entry of this
                    // destination. When there is no entry or no page, it falls back to the ordinal
                    // of the first entry in HomePages.pages.
                    val page = remember { navBackStackEntry?.toRoute<DashboardPage.Home>()?.page ?: HomePages.pages.first().ordinal }

                    // Keyed on page, so the selection is applied once on entry and would run again
                    // only if page changed.
                    LaunchedEffect(page) {
                        selectInitialPage(homeViewModel, page)
                    }

                    val paddingValues = PaddingValues(
                        bottom = contentBottomPadding
                    )

                    // The useProfile callback takes the first space-separated token of each text
                    // field. For example, "5 mg" splits to ["5", "mg"] and yields 5.0f, while "mg"
                    // yields null, so an unparsable field reaches the calculator as null. The
                    // syringe is always U100.
                    HomeScreen(
                        modifier = Modifier
                            .hazeSource(hazeState),
                        addSchedule = {

                            if (Firebase.auth.currentUser == null) {
                                // Both schedule actions are guarded by the Firebase sign-in state.
                                // With no current user, an error is logged and a prompt is shown
                                // instead of opening the activity.
                                Timber.e("User not logged in")
                                "Please log in to create a schedule.".showMessage()
                            } else {
                                // The launch goes through handleSchedule, so a "message" returned
                                // by the schedule activity is shown when it finishes.
                                handleSchedule.launch(
                                    Intent(context, CreateScheduleActivity::class.java)
                                )

                            }
                        },
                        editSchedule = {
                            if (Firebase.auth.currentUser == null) {
                                Timber.e("User not logged in")
                                "Please log in to edit a schedule.".showMessage()
                            } else {
                                // Editing opens the same activity but passes the schedule
                                // identifier under the "id" extra, while a new schedule passes
                                // none.
                                handleSchedule.launch(
                                    Intent(context, CreateScheduleActivity::class.java).putExtra("id", it)
                                )
                            }
                        },
                        useProfile = {
                            navController.navigate(DashboardPage.CalculatePeptide(name = it.name,
                                waterMl = it.waterMl.split(" ").firstOrNull()?.toFloatOrNull(),
                                peptideMg = it.strengthMg.split(" ").firstOrNull()?.toFloatOrNull(),
                                desiredAmountMg = it.commonDose.split(" ").firstOrNull()?.toFloatOrNull(),
                                syringe = SyringeType.U100
                            )){
                                // launchSingleTop stops a second calculator from being pushed on
                                // top of an existing one. restoreState brings back any state saved
                                // for that route by an earlier popUpTo with saveState.
                                this.launchSingleTop = true
                                this.restoreState = true
                            }


                        },
                        contentPadding = paddingValues

                    )

                }

                // Besides normal navigation, this destination can be opened by a URI, where the
                // optional type query fills the route's type argument.
                composable<DashboardPage.Saved>(deepLinks = listOf(
                    navDeepLink { uriPattern = "peptide://dashboard/saved?type={type}" }
                )) {

                    // The type is matched without regard to case. For example, "Blend" becomes
                    // "blend" and maps to tab 1, "reconstitution" maps to 2, and anything else,
                    // including a missing type, maps to 0. The value is recomputed only when the
                    // observed entry changes.
                    val pageIndex = remember(navBackStackEntry) {
                        val type = navBackStackEntry?.toRoute<DashboardPage.Saved>()?.type
                        Timber.e("route: $type")
                        when (type?.lowercase()) {
                            "reconstitution" -> 2
                            "blend"          -> 1
                            else             -> 0
                        }
                    }
                    // The three create callbacks open the calculator on pages 0, 1 and 2, the same
                    // indices used for the saved tabs. The download callback offers to open the
                    // received URI as a PDF. It grants read permission and sets no-history on the
                    // viewer, and goes through startActivityIfHandled.
                    SavedScreen(
                        modifier = Modifier
                            .hazeSource(hazeState),
                        contentPadding = PaddingValues(
                            bottom = contentBottomPadding
                        ),
                        navigateToCreateBlendPeptide = {
                            navController.navigate(DashboardPage.CalculatePeptide(1)){
                                // The same single-top and restore rules as in the other calculator
                                // entries apply here, so the calculator is reused rather than
                                // stacked.
                                this.launchSingleTop = true
                                this.restoreState = true
                            }
                        },
                        navigateToCreateReconPeptide = {
                            navController.navigate(DashboardPage.CalculatePeptide(2)){
                                this.launchSingleTop = true
                                this.restoreState = true
                            }

                        },
                        navigateToCreatePeptide = {
                            navController.navigate(DashboardPage.CalculatePeptide(0)){
                                this.launchSingleTop = true
                                this.restoreState = true
                            }

                        },
                        showDetails = {
                            navController.navigate(DashboardPage.SavedCalculationResult(it)){
                                this.launchSingleTop = true
                                this.restoreState = true
                            }

                        },
                        showMessage = {
                            it.showMessage()
                        },
                        showDownloadMessage = {
                            "File downloaded successfully".showMessage(
                                actionText = "Open Here",
                                action = {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.setDataAndType(it, "application/pdf")
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                    context.startActivityIfHandled(intent)

                                },
                                icon = R.drawable.check_circle_outline
                            )
                        },
                        initialPage = pageIndex
                    )

                }

                // Details are not a destination of this NavHost here. They start
                // PeptideDetailsActivity as a separate activity, passing the identifier under its
                // PEPTIDE_ID key.
                composable<DashboardPage.Peptides> {

                    PeptideScreen(
                        modifier = Modifier
                            .hazeSource(hazeState),
                        contentPadding = PaddingValues(
                            bottom = contentBottomPadding
                        ),
                        navigateToDetails = {
                            context.startActivity(Intent(context, PeptideDetailsActivity::class.java).putExtra(PeptideDetailsActivity.PEPTIDE_ID, it))
                        }
                    )

                }

                // Messages from settings go through the same showMessage path as every other
                // screen.
                composable<DashboardPage.Settings> {

                    SettingsScreen(
                        modifier = Modifier
                            .hazeSource(hazeState),
                        contentPadding = PaddingValues(
                            bottom = contentBottomPadding
                        ),
                        showMessage = {
                            it.showMessage()
                        }
                    )

                }

                // This is the only destination that does not mark itself as a haze source. Instead
                // it receives hazeState directly as hazeEffect.
                composable<DashboardPage.CalculatePeptide> {
                    // Read once per entry. When the route has no initial page, or there is no
                    // entry, the calculator starts on page 0.
                    val targetPage = remember { navBackStackEntry?.toRoute<DashboardPage.CalculatePeptide>()?.initialPage ?: 0 }

                    // The callback's value supplies an ordinal, which selects the Home page that
                    // is opened after the calculation.
                    CalculatePeptideScreen(
                        initialPage = targetPage,
                        navigateHomeScreen = {
                            // 1. Navigate back to Home (no duplicate): the Home below and the
                            // calculator above it leave the stack for a Home on the chosen page
                            navController.navigate(DashboardPage.Home(it.ordinal)) {
                                // Popping up to Home inclusively removes both the old Home and the
                                // calculator above it. The new Home, opened on the chosen page,
                                // then replaces them with no duplicate. The clearBackStack call
                                // that follows discards any state saved under Home, so a later tab
                                // switch cannot bring back the stale stack.
                                popUpTo<DashboardPage.Home> { inclusive = true }
                                launchSingleTop = true
                            }
                            // 2. Clear the saved back stack state of Home
                            navController.clearBackStack<DashboardPage.Home>()
                        },
                        contentPadding = PaddingValues(
                            bottom = contentBottomPadding
                        ),
                        showMessage = {
                            it.showMessage()
                        },
                        hazeEffect = hazeState,
                    )

                }

                // Back simply pops this entry. The screen is a haze source like the tab screens.
                composable<DashboardPage.PeptideDetails> {

                    PeptideDetails(
                        onBackClick = {
                            navController.popBackStack()
                        },
                        modifier = Modifier
                            .hazeSource(hazeState),
                        contentPadding = PaddingValues(
                            bottom = contentBottomPadding
                        )
                    )

                }


                // The result screen's state is collected from its Koin ViewModel. Every action
                // below reads state.value at the moment it runs, not when it was composed.
                composable<DashboardPage.SavedCalculationResult> {
                    val calculateResultViewModel: CalculateResultViewModel = koinViewModel()

                    val state = calculateResultViewModel.state.collectAsState()

                        // A fixed 1000dp is converted to pixels at the current density, for
                        // example 2625px at density 2.625. The value is rounded and passed to
                        // downloadFile.
                        val pageWidthPx = with(LocalDensity.current) { 1000.dp.toPx() }

                    // This permission state is only used on devices below Android Q. Its callback
                    // continues the download after the request. If any permission is denied it
                    // returns without doing anything, and the user must press print again.
                    val storagePermissionState = rememberMultiplePermissionsState(
                        listOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) { permissions ->
                        if (permissions.values.any { !it }) return@rememberMultiplePermissionsState

                        // The download needs non-null data and a context that is an
                        // AppCompatActivity. If either condition fails, the grant is silently
                        // ignored.
                        if (state.value.data != null && context is AppCompatActivity) {
                            calculateResultViewModel.downloadFile(context, state.value.data!!, state.value.note, pageWidthPx.roundToInt())
                        }
                    }

                    // Restarts whenever downloadState changes. Container is passed as the receiver
                    // so showDownloadResult can show messages in the same place as showMessage.
                    LaunchedEffect(state.value.downloadState) {
                        // The effect restarts on every change of downloadState. The Container
                        // scope is passed so the result can be reported in the same place as the
                        // screen's other messages.
                        showDownloadResult(calculateResultViewModel, this@Container, state, context)
                    }

                    // Schedule creation from this result passes the result's id under the
                    // "peptideId" extra and shares the schedule launcher, so any returned message
                    // is shown. Note changes go straight to the ViewModel through updateNote.
                    CalculationResultScreen(
                        id = state.value.id,
                        back = { navController.popBackStack() },
                        data = state.value.data,
                        note = state.value.note,
                        onNoteChange = {
                            calculateResultViewModel.updateNote(it)

                        },
                        delete = {
                            val id = state.value.id
                            if (id != null) {
                                // Delete is a no-op when the state has no id yet.
                                calculateResultViewModel.deleteData(id)
                            }
                        },
                        save = {
                            calculateResultViewModel.saveData()
                        },
                        print = {

                            // Handle download
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // From Android Q onward no storage permission is requested, and
                                // the download starts at once under the same data and activity
                                // checks.
                                if (state.value.data != null && context is AppCompatActivity) {
                                    calculateResultViewModel.downloadFile(context, state.value.data!!, state.value.note, pageWidthPx.roundToInt())
                                }
                            } else {
                                // Below Q, the download runs only if both storage permissions are
                                // already held. Otherwise the permissions are requested, and the
                                // callback above carries on after a grant.
                                if (storagePermissionState.allPermissionsGranted) {
                                    if (state.value.data != null && context is AppCompatActivity) {
                                        calculateResultViewModel.downloadFile(context, state.value.data!!, state.value.note, pageWidthPx.roundToInt())
                                    }

                                } else {
                                    // The request result arrives in the callback passed to
                                    // rememberMultiplePermissionsState, not here.
                                    storagePermissionState.launchMultiplePermissionRequest()
                                }
                            }
                        },
                        showScheduleButton = true,
                        showActionButton = false,
                        contentPadding = PaddingValues(
                            bottom = contentBottomPadding
                        ),
                        onScheduleButtonClick = {
                            handleSchedule.launch(Intent(context, CreateScheduleActivity::class.java).putExtra("peptideId", state.value.id))
                        }
                    )
                }


            }


            // The cart button appears only while the current destination is the Peptides route. It
            // is drawn after the NavHost, so it sits on top of the content.
            if (navBackStackEntry?.destination?.hasRoute<DashboardPage.Peptides>() == true) {
                // The dark theme uses a wider, fainter white glow: radius 23dp at 7% alpha. The
                // light theme uses radius 15dp at 16% alpha. Both are offset 4dp downward.
                val shadowConfig = if (isSystemInDarkTheme()) {
                    Shadow(
                        radius = 23.dp,
                        color = Color.White.copy(alpha = 0.07f),
                        offset = DpOffset(x = 0.dp, y = 4.dp)
                    )
                } else {
                    Shadow(
                        radius = 15.dp,
                        color = Color.White.copy(alpha = 0.16f),
                        offset = DpOffset(x = 0.dp, y = 4.dp)
                    )
                }

                // The bottom padding is the content padding minus 25dp, clamped so it never goes
                // negative. With the 143.3dp example it is 118.3dp, which places the 66dp circle
                // above the bar. In the light theme two backgrounds are stacked: white first, then
                // a 17% green tint, then an inner white highlight.
                Box(
                    modifier = Modifier
                        .padding(end = 20.dp, bottom = (contentBottomPadding - 25.dp).coerceAtLeast(0.dp))
                        .size(66.dp)
                        // Shadow + clip first — no background between dropShadow and clip
                        .dropShadow(CircleShape, shadowConfig)
                        .clip(CircleShape)
                        // Background after the clip
                        .then(
                            if (isSystemInDarkTheme()) Modifier
                                .background(Gray101007)
                            else Modifier
                                .background(Color.White)
                                .background(Green2B6D09.copy(alpha = 0.17f))
                                .innerShadow(
                                    shape = CircleShape,
                                    shadow = Shadow(
                                        radius = 9.dp,
                                        color = Color.White.copy(alpha = 0.78f),
                                        spread = 1.dp,
                                        offset = DpOffset(0.dp, 4.dp)
                                    )
                                )
                        )
                        .align(Alignment.BottomEnd)
                        .clickable {
                            // The click is logged to Firebase Analytics with no parameters before
                            // the cart site is opened.
                            Firebase.analytics.logEvent("App_peptide_cart_clicked", null)
                            context.openCartSite()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.cart),
                        contentDescription = "Cart",
                        modifier = Modifier.size(24.dp),
                        tint = getDualThemeColor(
                            GreenF2FDD4,
                            Green2A6D08
                        )
                    )
                }
            }

            // Floating bottom nav
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // The blur is applied to the Row before the insets and padding, so the blurred
                // area covers the padding and the system navigation area as well. The bar itself
                // is aligned to the bottom of the full-width Box.
                Row(
                    modifier = Modifier
                        .hazeEffect(hazeState, style = HazeMaterials.regular(
                            getDualThemeColor( Gray101007, Color.White)
                        ))
                        .navigationBarsPadding()
                        .onSizeChanged {
                            // The reported height includes the navigation bar inset and the inner
                            // padding, because both come after this modifier in the chain. This
                            // value feeds contentBottomPadding, so each change recomposes every
                            // destination's padding.
                            bottomNavHeightPx = it.height
                        }
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                        .align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Home stays highlighted while the calculator is open, because the calculator
                    // is treated as part of the Home flow. When no entry exists yet, all four
                    // flags are false.
                    val isHomeRoutes = remember(navBackStackEntry) {
                        navBackStackEntry?.destination?.hasRoute<DashboardPage.Home>() == true ||
                                navBackStackEntry?.destination?.hasRoute<DashboardPage.CalculatePeptide>() == true
                    }
                    // Each flag is recomputed only when the back stack entry changes, not on every
                    // recomposition.
                    val isSavedRoute = remember(navBackStackEntry) {
                        navBackStackEntry?.destination?.hasRoute<DashboardPage.Saved>() == true
                    }
                    val isSettingsRoute = remember(navBackStackEntry) {
                        navBackStackEntry?.destination?.hasRoute<DashboardPage.Settings>() == true
                    }
                    val isPeptidesRoute = remember(navBackStackEntry) {
                        navBackStackEntry?.destination?.hasRoute<DashboardPage.Peptides>() == true
                    }

                    // Left 2 nav items
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Home
                        Column(
                            modifier = Modifier.weight(1f).clip(
                                CircleShape).clickable{
                                // The Home tap is logged to analytics. The other three tabs log
                                // nothing.
                                Firebase.analytics.logEvent("App_home_calculate_clicked", null)
                                // Home() carries the default page. Each tab pops back to Home,
                                // keeping the state of what it pops, so tabs never pile up. Home
                                // restores none: what is saved under it is what lay above it.
                                navController.navigate(
                                    DashboardPage.Home()
                                ) {
                                    // Unlike the other tabs, restoreState is not set here. Home
                                    // therefore opens fresh on its default page each time, while
                                    // the tab being left keeps its saved state.
                                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                    this.launchSingleTop = true
                                }
                            },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.home),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if(isHomeRoutes) {
                                    Green70C420
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                        GrayCFD4DE
                                    )
                                }
                            )

                            Text(
                                text = "Home",
                                color = if(isHomeRoutes) {
                                    MaterialTheme.colorScheme.onSurface
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                        GrayCFD4DE
                                    )
                                },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 22.sp
                            )
                        }

                        // Saved
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(CircleShape)
                                .clickable{
                                    // Saved is opened with no type, so its page falls back to 0,
                                    // unless restoreState brings back a previously saved Saved
                                    // stack.
                                    navController.navigate(
                                        DashboardPage.Saved()
                                    ) {
                                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                        this.launchSingleTop = true
                                        this.restoreState = true
                                    }
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Every tab uses the same rule: green for the icon when active, and
                            // the theme's gray pair otherwise. The label uses onSurface when
                            // active.
                            Icon(
                                painter = painterResource(R.drawable.bookmark),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if(isSavedRoute) {
                                    Green70C420
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                        GrayCFD4DE
                                    )
                                }
                            )

                            Text(
                                text = "Saved",
                                color = if(isSavedRoute) {
                                    MaterialTheme.colorScheme.onSurface
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                        GrayCFD4DE
                                    )
                                },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 22.sp
                            )
                        }
                    }

                    // Center spacer for FAB
                    Box(
                        modifier = Modifier.width(with(LocalDensity.current) { bottomIconSize.toDp() })
                    )

                    // Right 2 nav items
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Peptides
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(CircleShape)
                                .clickable{
                                    // Peptides and Settings are routes without arguments.
                                    // Switching to them pops to the start destination with saved
                                    // state and restores their own stack if one was saved.
                                    navController.navigate(
                                        DashboardPage.Peptides
                                    ) {
                                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                        this.launchSingleTop = true

                                        this.restoreState = true

                                    }
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.peptide),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),

                                tint =  if(isPeptidesRoute) {
                                    Green70C420
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                       GrayCFD4DE
                                    )
                                }
                            )

                            Text(
                                text = "Peptides",
                                color = if(isPeptidesRoute) {
                                    MaterialTheme.colorScheme.onSurface
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                        GrayCFD4DE
                                    )
                                },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 22.sp
                            )
                        }

                        // Settings
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(CircleShape)
                                .clickable{
                                    // This follows the same pop, single-top and restore rules as
                                    // the Peptides and Saved tabs.
                                    navController.navigate(
                                        DashboardPage.Settings
                                    ) {
                                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                        this.launchSingleTop = true
                                        this.restoreState = true
                                    }
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.settings),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if(isSettingsRoute) {
                                    Green70C420
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                       GrayCFD4DE
                                    )
                                }
                            )

                            Text(
                                text = "Settings",
                                color = if(isSettingsRoute) {
                                    MaterialTheme.colorScheme.onSurface
                                } else {
                                    getDualThemeColor(
                                        Gray555851,
                                        GrayCFD4DE
                                    )
                                },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 22.sp
                            )
                        }
                    }
                }

                // The button is a sibling laid over the bar, not part of the Row. Its width is fed
                // back into the Row as the center gap.
                Box(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .navigationBarsPadding()
                        .graphicsLayer {
                            // The shift is 30% of the circle's own height. For a 66dp circle it
                            // rises 19.8dp, so it pokes above the bar. This is a draw-time
                            // translation, so it does not change the layout.
                            translationY = -size.height * 0.3f
                        }
                        .dropShadow(
                            CircleShape,
                            Shadow(
                                radius = 15.8.dp,
                                color = Color.Black.copy(alpha = 0.16f),
                                offset = DpOffset(0.dp, 4.dp)
                            )
                        )
                        .clip(CircleShape)
                        .clickable{
                            // There is no popUpTo here, so the calculator is pushed on top of the
                            // current tab. launchSingleTop stops repeated taps from stacking
                            // copies.
                            navController.navigate(
                                DashboardPage.CalculatePeptide()
                            ) {
                                this.launchSingleTop = true
                                this.restoreState = true
                            }
                        }
                        .background(MaterialTheme.colorScheme.primary)
                        .innerShadow(
                            CircleShape,
                            Shadow(
                                9.dp,
                                Color.White,
                                1.dp,
                                DpOffset(0.dp, 4.dp)
                            )
                        )
                        .border(0.5.dp, Color.White.copy(alpha = 0.3f), CircleShape)
                        .onSizeChanged {
                            // This is measured before the 19dp padding is removed, so it reports
                            // the full circle. The circle is the 28dp icon plus 19dp on each side,
                            // which gives 66dp in pixels.
                            bottomIconSize = it.width
                        }
                        .padding(19.dp)
                        .align(Alignment.BottomCenter),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The icon is always white and does not follow the theme, as it sits on the
                    // primary-colored circle.
                    Icon(
                        painter = painterResource(R.drawable.calculator),
                        contentDescription = "Calculator",
                        modifier = Modifier.size(28.dp),
                        tint = Color.White
                    )

                }

            }
        }
    }
}

/**
 * The preview renders the whole shell inside AppPreview in both light and dark themes.
 */
@LightDarkPreview
@Composable
private fun DashboardScreenPreview() {
    AppPreview {
        // The default Modifier is used, so the preview fills whatever space AppPreview provides.
        DashboardScreen()
    }
}
