/*
 * Builds the settings screen as one scrolling column of Compose sections, all driven by the view
 * model's state flow. The sections are the account card, a reminders entry, collapsible
 * notification and appearance panels, social and share actions, and rows that open other screens
 * or web pages. The screen collects one State<SettingsState> and passes it down to AuthSection and
 * NotificationSettingsRows. Settings changes go back through view model methods, so the UI
 * re-renders from the flow instead of keeping its own copy. Notification switches check
 * POST_NOTIFICATIONS first; when it is missing, they request it and let the permission callback
 * write the setting. Screens started through the shared result launcher call reloadUser when they
 * return, and a restore request shows a blocking progress dialog until its result is shown as a
 * message and reset.
 */
package com.galdedex.feature.settings

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.CustomButton
import com.galdedex.component.CustomHorizontalDivider
import com.galdedex.data.model.UiState
import com.galdedex.feature.faq.FaqActivity
import com.galdedex.feature.feedback.FeedbackActivity
import com.galdedex.feature.instruction.InstructionActivity
import com.galdedex.feature.reminder.ReminderActivity
import com.galdedex.other.copy
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.GrayBCC8DC
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.Green3C840E
import com.galdedex.other.theme.GreenD2E6BB
import com.galdedex.other.theme.GreenF2FDD4
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import org.koin.androidx.compose.koinViewModel
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import com.galdedex.component.AuthCard
import com.galdedex.component.GuestCard
import com.galdedex.feature.auth.AuthActivity
import androidx.compose.animation.AnimatedVisibilityScope
import com.google.accompanist.permissions.isGranted
import com.galdedex.component.CustomSwitch
import com.galdedex.other.AppPreview

/**
 * The defaults resolve the view model from Koin and make showMessage do nothing, so the screen can
 * compose with no arguments, as the preview at the end does. A supplied hazeState adds a haze
 * effect to the scrolling column.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    viewModel: SettingsViewModel = koinViewModel<SettingsViewModel>(),
    showMessage: (String) -> Unit = {},
    hazeState: HazeState? = null
) {
    // collectAsState turns the view model's state flow into Compose State. The State object
    // itself, not a snapshot of its value, is handed to child composables, so each reads the
    // current value whenever it recomposes.
    val state = viewModel.state.collectAsState()
    // This context starts every activity and intent below and is checked for AppCompatActivity
    // before the theme is applied.
    val context = LocalContext.current

    // The expansion flags for the two collapsible panels exist only in this composition. remember
    // keeps them across recompositions, but they start collapsed again whenever the screen
    // re-enters composition.
    var expandedNotifications by remember { mutableStateOf(false) }
    // Animates the panel chevron. Collapsed targets 180 degrees, so the up-pointing icon points
    // down; expanded animates back to 0, so it points up again.
    val rotationNotifications by animateFloatAsState(
        targetValue = if (expandedNotifications) 0f else 180f
    )
    // The appearance panel uses its own flag and rotation, so the two panels open and close
    // independently of each other.
    var expandedAppearance by remember { mutableStateOf(false) }
    val rotationAppearance by animateFloatAsState(
        targetValue = if (expandedAppearance) 0f else 180f
    )

    // One scroll state serves the whole column; remember keeps the scroll position across
    // recompositions.
    val scroll = rememberScrollState()

    // Stand-in for API levels where the notification permission is granted implicitly
    val fakePermission = object : PermissionState {
        override val permission: String get() = ""
        // This object always reports Granted and its request does nothing, so the switch handlers
        // in NotificationSettingsRows take their direct update branch and never show a dialog.
        override val status: PermissionStatus get() = PermissionStatus.Granted
        override fun launchPermissionRequest() {}
    }

    // Build.VERSION.SDK_INT cannot change while the app runs, so this branch is the same on every
    // recomposition and the remembered permission states keep a stable slot. The always-granted
    // object is used only below API 33 (TIRAMISU).
    val notificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The callback runs after the system permission dialog closes. Only a grant turns the
        // "all" setting on; a denial writes nothing, so allNotification keeps its old value.
        rememberPermissionState(
            permission = Manifest.permission.POST_NOTIFICATIONS,
            onPermissionResult = {
                if (it) viewModel.updateAllScheduleNotification(true)
            }
        )
    } else {
        fakePermission
    }

    // This is a separate PermissionState for the same POST_NOTIFICATIONS permission, so its result
    // callback switches on only the schedule setting and leaves the other two alone.
    val scheduleNotificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(
            permission = Manifest.permission.POST_NOTIFICATIONS,
            onPermissionResult = {
                if (it) viewModel.updateScheduleNotification(true)
            }
        )
    } else {
        fakePermission
    }

    // The third state serves the in-app switch. For example, tapping In-App on API 33 without the
    // permission launches this state's request, and a grant then calls
    // updateInAppNotification(true) and nothing else.
    val inAppNotificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(
            permission = Manifest.permission.POST_NOTIFICATIONS,
            onPermissionResult = {
                if (it) viewModel.updateInAppNotification(true)
            }
        )
    } else {
        fakePermission
    }

    // One launcher serves both the reminders screen and the sign-in screen. Its result is ignored,
    // and reloadUser runs on every return, whether the user finished something there or backed
    // out, so login or premium changes made there appear here.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.reloadUser()
    }

    // The effect is keyed on the restore value, so it restarts each time that value changes.
    // Success and Error each show one message and then reset; any other value, Loading included,
    // does nothing here.
    LaunchedEffect(state.value.restore) {
        when (state.value.restore) {
            is UiState.Success -> {
                showMessage("Purchase Restored")
                // Resetting is needed because a LaunchedEffect also runs on first composition. If
                // restore stayed at Success, composing this screen again later would show the same
                // message a second time.
                viewModel.resetRestore()
            }
            is UiState.Error -> {
                showMessage("Failed to restore the purchase")
                viewModel.resetRestore()
            }
            else -> {}
        }
    }

    // While restore is Loading, a dialog with a spinner covers the screen. Back press and outside
    // taps are turned off, so the dialog goes away only when restore stops being Loading.
    if (state.value.restore is UiState.Loading) {
        Dialog(
            onDismissRequest = { viewModel.resetRestore() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // The box fills the dialog window and paints the theme background behind the spinner
            // in a rounded shape.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    color = MaterialTheme.colorScheme.background,
                    shape = RoundedCornerShape(16.dp)
                ),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }

    // Modifier order matters here. Both paddings come after verticalScroll, so they sit inside the
    // scrolled content and scroll away with it instead of staying pinned at the edges. hazeEffect
    // is chained in only when a HazeState was supplied.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .then(if (hazeState != null) Modifier.hazeEffect(hazeState) else Modifier)
            .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 16.dp)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title block; the inner column takes all the remaining width through weight(1f).
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = "Settings",
                    fontWeight = FontWeight.W700,
                    fontSize = 24.sp,
                    lineHeight = 28.sp
                )
                Text(
                    text = "Customising your preferences",
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                )
            }
        }
        // A fixed 24.dp gap separates the major blocks; the same spacing recurs around each
        // divider below.
        Spacer(modifier = Modifier.height(24.dp))

        // loggedIn is computed as user != null, the same test the Crossfade below uses, so the
        // account card and the reminders block always switch together.
        AuthSection(viewModel, context, launcher, state, state.value.user != null)
        Spacer(modifier = Modifier.height(24.dp))

        // Crossfade animates between the signed-in reminders block and the registration hint
        // whenever user changes between null and non-null.
        Crossfade(targetState = state.value.user != null) {
            if (it) {
                Column(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Whether you prepared something or already injected an aliquot, schedule reminders and planned injections to always be on track.",
                        lineHeight = 21.sp,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The label and the crown follow isPremium, and the same flag goes into
                    // ReminderActivity's start intent. A premium user sees "Open Reminders" with
                    // the crown; a free user sees "Try For Free". Going through the shared
                    // launcher makes reloadUser run on return.
                    CustomButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = if (state.value.isPremium) "Open Reminders" else "Try For Free",
                        icon = painterResource(id = R.drawable.rounded_alarm_add_24),
                        onClick = {
                            launcher.launch(
                                ReminderActivity.getStartIntent(
                                    context,
                                    state.value.isPremium
                                )
                            )
                        },
                        isCrownIconVisible = state.value.isPremium
                    )
                }
            } else {
                // Shown only while user is null, in place of the reminders button.
                Text(
                    text = "To take full advantage of the application, you need to be registered. When using the application, you will notice an improvement in your results",
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        // Dividers with equal spacing above and below split the screen into account, preferences,
        // sharing and help groups.
        CustomHorizontalDivider()
        Spacer(modifier = Modifier.height(24.dp))

        // Notifications
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable { expandedNotifications = !expandedNotifications }
                .padding(20.dp)
                .animateContentSize()
        ) {
            // The whole notifications card is clickable and toggles expandedNotifications. clip
            // comes before background and clickable, so both the fill and the ripple follow the
            // rounded corners. animateContentSize runs last, so the height change is smoothed when
            // the rows appear or disappear.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both Crossfade states show the same title. weight(1f) gives it the free width,
                // which pushes the chevron to the end of the row.
                Crossfade(
                    targetState = expandedNotifications,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Notifications", fontWeight = FontWeight.W500, lineHeight = 18.sp)
                }
                // The rotation follows expandedNotifications through the animated value declared
                // at the top.
                Icon(
                    painter = painterResource(id = R.drawable.chevron_up),
                    contentDescription = null,
                    modifier = Modifier.rotate(rotationNotifications).size(24.dp)
                )
            }
            // The rows enter and leave with the default AnimatedVisibility animation. Each switch
            // gets its own permission state, so every request comes back through the callback that
            // updates that switch's setting.
            AnimatedVisibility(visible = expandedNotifications) {
                NotificationSettingsRows(
                    viewModel,
                    state,
                    notificationPermission,
                    inAppNotificationPermission,
                    scheduleNotificationPermission
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Appearance
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable { expandedAppearance = !expandedAppearance }
                .padding(20.dp)
                .animateContentSize()
        ) {
            // In the appearance header, the collapsed state shows the current mode's icon next to
            // the title; the expanded state drops the icon, since the option rows below show their
            // own icons.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Crossfade(
                    targetState = expandedAppearance,
                    modifier = Modifier.weight(1f)
                ) { expanded ->
                    if (expanded) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Expanded header: title and subtitle only, with weight(1f) leaving
                            // room for the chevron.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = "Appearance", fontWeight = FontWeight.W500, lineHeight = 18.sp)
                                Text(
                                    text = "Change theme to dark or light",
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp
                                )
                            }
                        }
                    } else {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Maps the stored mode to an icon: -1 to device, 0 to sun, 1 to moon,
                            // and any other value falls back to sun. For example, darkMode = 1
                            // shows the moon while the panel is collapsed.
                            Icon(
                                painter = painterResource(
                                    id = when (state.value.darkMode) {
                                        -1 -> R.drawable.device
                                        0 -> R.drawable.sun
                                        1 -> R.drawable.moon
                                        else -> R.drawable.sun
                                    }
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                    .padding(8.dp)
                                    .size(18.dp),
                                tint = Green2A6D08
                            )
                            // The collapsed text column takes the width left after the icon and
                            // the 12.dp spacing.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = "Appearance", fontWeight = FontWeight.W500, lineHeight = 18.sp)
                                Text(
                                    text = "Change theme to dark or light",
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp
                                )
                            }
                        }
                    }
                }
                // Rotates the chevron with expandedAppearance, mirroring the notifications header.
                Icon(
                    painter = painterResource(id = R.drawable.chevron_up),
                    contentDescription = null,
                    modifier = Modifier.rotate(rotationAppearance).size(24.dp)
                )
            }
            // Three option rows. Each row's click and its radio button run the same two steps:
            // save the mode in the view model, then apply it through AppCompatDelegate.
            AnimatedVisibility(visible = expandedAppearance) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // 0 is the stored code for light and pairs with MODE_NIGHT_NO. The
                            // delegate call happens only when the context is an AppCompatActivity;
                            // otherwise only the stored value changes.
                            viewModel.updateDarkMode(0)
                            if (context is AppCompatActivity) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The icons use the same circular tinted style as the collapsed header
                        // icon, so each option matches what the header shows once it is chosen.
                        Icon(
                            painter = painterResource(id = R.drawable.sun),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "Light Theme",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp
                        )
                        // Selected when darkMode is 0. Each of -1, 0 and 1 selects exactly one of
                        // the three buttons; any other value selects none.
                        RadioButton(
                            selected = state.value.darkMode == 0,
                            onClick = {
                                viewModel.updateDarkMode(0)
                                if (context is AppCompatActivity) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                                }
                            },
                            modifier = Modifier.size(24.dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = Green3C840E,
                                unselectedColor = GrayBCC8DC
                            )
                        )
                    }
                    // The same 24.dp gap separates each option row.
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // 1 is the stored code for dark and pairs with MODE_NIGHT_YES.
                            viewModel.updateDarkMode(1)
                            if (context is AppCompatActivity) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.moon),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "Dark Theme",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp
                        )
                        // Selected only when darkMode is 1; its click repeats the row's two steps,
                        // so tapping either the text or the button gives the same result.
                        RadioButton(
                            selected = state.value.darkMode == 1,
                            onClick = {
                                viewModel.updateDarkMode(1)
                                if (context is AppCompatActivity) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                                }
                            },
                            modifier = Modifier.size(24.dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = Green3C840E,
                                unselectedColor = GrayBCC8DC
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // -1 pairs with MODE_NIGHT_FOLLOW_SYSTEM, so the theme then tracks the
                            // device's own dark mode setting.
                            viewModel.updateDarkMode(-1)
                            if (context is AppCompatActivity) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.device),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "Same as System theme",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp
                        )
                        // Selected when darkMode is -1, which matches the device icon shown in the
                        // collapsed header.
                        RadioButton(
                            selected = state.value.darkMode == -1,
                            onClick = {
                                viewModel.updateDarkMode(-1)
                                if (context is AppCompatActivity) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                                }
                            },
                            modifier = Modifier.size(24.dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = Green3C840E,
                                unselectedColor = GrayBCC8DC
                            )
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        CustomHorizontalDivider()
        Spacer(modifier = Modifier.height(24.dp))

        // Socials
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The socials row has no click handler of its own; each icon carries its own.
            Text(text = "Socials", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            // The clickable uses a null interactionSource and a null indication, so the tap shows
            // no ripple or pressed feedback. It opens the page with ACTION_VIEW in whichever app
            // handles it.
            Icon(
                painter = painterResource(id = R.drawable.telegram),
                contentDescription = "Telegram",
                modifier = Modifier.size(24.dp).clickable(interactionSource = null, indication = null) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/invite")))
                },
                tint = getDualThemeColor(GreenF2FDD4, Green3C840E)
            )
            Icon(
                painter = painterResource(id = R.drawable.tiktok),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = getDualThemeColor(GreenF2FDD4, Green3C840E)
            )
            // Same tap handling as the Telegram icon, opening a different page through
            // ACTION_VIEW.
            Icon(
                painter = painterResource(id = R.drawable.reddit),
                contentDescription = "Reddit",
                modifier = Modifier.size(24.dp).clickable(interactionSource = null, indication = null) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.example/community/")))
                },
                tint = getDualThemeColor(GreenF2FDD4, Green3C840E)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Invite friends
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable {
                    // ACTION_SEND with text/plain carries the invite message in EXTRA_TEXT.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Quick and accurately calculate peptide data with Peptide Calculator \u2014 the perfect tool for researchers and students in biochemistry and pharmaceutical sciences.\nEasily compute molecular mass, composition, and other key peptide parameters in seconds.\n\n\ud83d\udcf2 Download now on Google Play:\n\ud83d\udc49 https://play.google.com/store/apps/details?id=com.galdedex"
                    )
                    // Wrapping the intent in createChooser shows the system share sheet titled
                    // "Share via" on every tap instead of reusing a default app.
                    context.startActivity(Intent.createChooser(intent, "Share via"))
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Invite Friends", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            // The Copy Link pill has its own clickable inside the card's clickable. A tap on the
            // pill is handled there and copies the store link; taps elsewhere on the card open the
            // share sheet.
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(getDualThemeColor(GreenF2FDD4, Green2A6D08.copy(alpha = 0.05f)))
                    .clickable {
                        // copy receives the context and the store link; the message then confirms
                        // the copy to the user.
                        copy(context, "https://play.google.com/store/apps/details?id=com.galdedex")
                        showMessage("Link Copied")
                    }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The text and the icon use the same fixed green tint in both themes; only the
                // pill background switches with getDualThemeColor.
                Text(
                    text = "Copy Link",
                    color = Green2A6D08,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 16.sp
                )
                Icon(
                    painter = painterResource(id = R.drawable.attachment),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Green2A6D08
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        CustomHorizontalDivider()
        Spacer(modifier = Modifier.height(24.dp))

        // FAQ
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable {
                    // The analytics event is logged with no parameters before the activity starts.
                    Firebase.analytics.logEvent("App_settings_faq_clicked", null)
                    context.startActivity(Intent(context, FaqActivity::class.java))
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "FAQ", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            // Rotating chevron_up by 90 degrees makes it point toward the end of the row. Every
            // row below that opens another screen or page uses this arrow.
            Icon(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(24.dp).rotate(90f)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Feedback
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable {
                    // As with FAQ, an analytics event is logged before FeedbackActivity starts.
                    Firebase.analytics.logEvent("App_settings_feedback_clicked", null)
                    context.startActivity(Intent(context, FeedbackActivity::class.java))
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Write us a Feedback", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(24.dp).rotate(90f)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Instructions
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable {
                    // Unlike FAQ and Feedback, this row starts its activity without logging an
                    // analytics event.
                    context.startActivity(Intent(context, InstructionActivity::class.java))
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Instructions to use", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(24.dp).rotate(90f)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Privacy policy
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable {
                    // Opens the policy page with ACTION_VIEW in an external handler rather than
                    // inside the app.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy/")))
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Privacy policy", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(24.dp).rotate(90f)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Terms and conditions
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable {
                    // Same ACTION_VIEW pattern as the privacy row, for the terms page.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms/")))
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Terms and conditions", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(24.dp).rotate(90f)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Restore purchase
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clickable { viewModel.restore() }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Tapping the card calls viewModel.restore(). The outcome comes back through
            // state.restore, which drives the loading dialog and the LaunchedEffect near the top
            // of the screen.
            Text(text = "Restore", fontWeight = FontWeight.W500, lineHeight = 18.sp, modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(24.dp).rotate(90f)
            )
        }
    }
}

/**
 * Chooses between the signed-in card and the guest card. It reads the same State object as the
 * screen, so name, email and premium status stay current.
 */
@Composable
private fun AuthSection(
    model: SettingsViewModel,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, *>,
    state: State<SettingsState>,
    loggedIn: Boolean
) {
    if (loggedIn) {
        val name = state.value.name
        // Falls back to a fixed text when the user's email is null.
        val email = state.value.user?.email ?: "Email Not Found"
        // remember, keyed on model and context, keeps the same lambda instance across
        // recompositions, so AuthCard gets an unchanged parameter. logout is given the context.
        val logout: () -> Unit = remember(model, context) { { model.logout(context) } }
        AuthCard(name, email, logout, state.value.isPremium)
    } else {
        // The guest card still receives isPremium, so premium status shows even without a
        // signed-in user.
        val isPremium = state.value.isPremium
        // Keyed on context and launcher. Starting AuthActivity through the shared launcher makes
        // reloadUser run when it returns; once a user is loaded, loggedIn turns true and the
        // signed-in card replaces this one.
        val signIn: () -> Unit = remember(context, launcher) {
            {
                val intent = Intent(context, AuthActivity::class.java)

                launcher.launch(intent)
            }
        }
        GuestCard(isPremium, signIn)
    }
}

// Notification switch rows (all, in-app and scheduled) shown inside the
// animated section of the settings screen. Turning a switch on first asks
// for the matching permission when it is not granted yet.
@Composable
fun AnimatedVisibilityScope.NotificationSettingsRows(
    model: SettingsViewModel,
    settingsState: State<SettingsState>,
    allNotificationPermission: PermissionState,
    inAppPermission: PermissionState,
    schedulePermission: PermissionState,
) {
    // All three rows follow one pattern. The switch value comes from state. Turning a switch off
    // writes false directly. Turning it on writes true only when the permission is already
    // granted; otherwise it requests the permission and leaves the write to that state's callback
    // in SettingsScreen.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This spacer separates the rows from the panel header when the section
                    // expands.
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.bell),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "All Notification",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500
                        )
                        // For example, on API 33 without the permission, switching on calls
                        // launchPermissionRequest. If the user allows it, the callback calls
                        // updateAllScheduleNotification(true); if not, nothing is written and
                        // allNotification stays false.
                        CustomSwitch(
                            value = settingsState.value.allNotification,
                            {
                                if (it) {
                                    if (allNotificationPermission.status.isGranted) {
                                        model.updateAllScheduleNotification(true)
                                    } else {
                                        allNotificationPermission.launchPermissionRequest()
                                    }
                                } else {
                                    // Switching off needs no permission, so false is written at
                                    // once.
                                    model.updateAllScheduleNotification(false)
                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // A divider separates the "all" switch from the two specific ones below it.
                    CustomHorizontalDivider()
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.bell_ring),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "In-App Notification",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500
                        )
                        // Same flow with the in-app permission state, whose callback calls
                        // updateInAppNotification(true) on a grant.
                        CustomSwitch(
                            value = settingsState.value.inAppNotification,
                            {
                                if (it) {
                                    if (inAppPermission.status.isGranted) {
                                        model.updateInAppNotification(true)
                                    } else {
                                        inAppPermission.launchPermissionRequest()
                                    }
                                } else {
                                    // Turning in-app notifications off writes false directly.
                                    model.updateInAppNotification(false)
                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.calendar),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "Schedule reminder",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500
                        )
                        // Same flow for scheduled reminders; a grant through schedulePermission's
                        // callback calls updateScheduleNotification(true).
                        CustomSwitch(
                            value = settingsState.value.scheduleNotification,
                            {
                                if (it) {
                                    if (schedulePermission.status.isGranted) {
                                        model.updateScheduleNotification(true)
                                    } else {
                                        schedulePermission.launchPermissionRequest()
                                    }
                                } else {
                                    // Turning the schedule reminder off writes false without
                                    // checking permission.
                                    model.updateScheduleNotification(false)
                                }
                            }
                        )
                    }
                }
}

@Composable
private fun SettingsScreenPreview() {
    // Renders the screen with every default inside AppPreview, so the view model comes from
    // koinViewModel and messages go nowhere.
    AppPreview { SettingsScreen() }
}
