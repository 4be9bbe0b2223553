/*
 * Shows a peptide calculation result. It collects the view model's state and shows a loading
 * screen until a circular reveal animation uncovers the result; in edit mode the result appears at
 * once. The result screen's buttons lead to saving, deleting, PDF download and schedule creation.
 * A save for a new record passes a canSave gate that can open the paywall, then a sign-in check
 * that can launch the auth screen for a result, then a same-name lookup, and only after that does
 * a confirmation dialog call saveData. Effects keyed on saveState and downloadState react to each
 * outcome and then reset that state to clear it.
 */
package com.galdedex.feature.calculation_result

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.auth
import com.galdedex.R
import com.galdedex.component.CircleRevealOverlay
import com.galdedex.component.Container
import com.galdedex.component.CustomDialog
import com.galdedex.component.SavedConfirmationDialog
import com.galdedex.data.model.UiState
import com.galdedex.feature.auth.AuthActivity
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.save_status.SaveStatusActivity
import com.galdedex.feature.save_status.SaveStatusData
import com.galdedex.feature.schedule_create.CreateScheduleActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import com.galdedex.other.startActivityIfHandled
import com.galdedex.other.vibrate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * isEdit switches between two modes: opening a stored record, where content shows at once and the
 * schedule button appears, and a fresh result, which is revealed after loading and offers the
 * save, download and delete actions.
 */
@Composable
fun CalculationResultRoot(
    modifier: Modifier = Modifier,
    viewModel: CalculateResultViewModel = koinViewModel(),
    isEdit: Boolean = false,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    var startReveal by remember { mutableStateOf(false) }
    // Starts true in edit mode, so the loading screen is skipped and the reveal effect below never
    // runs.
    var contentVisible by remember { mutableStateOf(isEdit) }
    // Callbacks read uiState.value when they run, so each click acts on the state current at that
    // moment.
    val uiState = viewModel.state.collectAsState()

    // The auth dialog and the save confirmation are flags owned by this composable; the dialogs
    // and the callbacks below only set or clear them.
    var showAuthDialog by remember { mutableStateOf(false) }
    var showSaveConfirmation by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    // 1000.dp is turned into pixels at the current density and rounded, so a density of 2.0 gives
    // 2000, and the result is handed to downloadFile as the page width.
    val pageWidthPx = with(density) { 1000.dp.toPx().roundToInt() }

    // The permission request is launched only from the print path below Android Q. When every
    // permission is granted and data exists, this callback starts the same download the print
    // button would have started.
    val permissionState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        ),
        onPermissionsResult = { perms ->
            if (perms.values.all { it } && uiState.value.data != null) {
                // downloadFile takes an AppCompatActivity, so any other context type skips the
                // download without a message.
                if (context is AppCompatActivity) {
                    viewModel.downloadFile(
                        context,
                        uiState.value.data!!,
                        uiState.value.note,
                        pageWidthPx,
                    )
                }
            }
        },
    )

    // Confirming logs an analytics event, calls saveData and hides the dialog. The outcome comes
    // back through saveState and is handled by the effect below.
    SavedConfirmationDialog(
        show = showSaveConfirmation,
        type = "Peptide",
        onConfirm = {
            Firebase.analytics.logEvent("App_saved_create_new_peptide_clicked", null)
            viewModel.saveData()
            showSaveConfirmation = false
        },
        onDismiss = { showSaveConfirmation = false },
    )

    // On success the payload becomes the id passed to SaveStatusActivity. The state is reset
    // before the activity finishes, and an error is reset with no message shown here.
    LaunchedEffect(uiState.value.saveState) {
        if (uiState.value.saveState is UiState.Success) {
            val data = (uiState.value.saveState as UiState.Success).data
            val intent = Intent(context, SaveStatusActivity::class.java)
            intent.putExtra(
                SaveStatusActivity.DATA,
                SaveStatusData(
                    type = "Peptide",
                    id = data,
                ),
            )
            context.startActivity(intent)
            viewModel.resetSaveState()
            context.finish()
        } else if (uiState.value.saveState is UiState.Error) {
            viewModel.resetSaveState()
        }
    }

    // Keyed on data, so the reveal can start only after a result has arrived.
    LaunchedEffect(uiState.value.data) {
        if (isEdit) return@LaunchedEffect
        // A freshly calculated, unsaved result is revealed after a short pause
        if (uiState.value.data != null && uiState.value.id == null) {
            delay(1500L)
            startReveal = true
        } else if (uiState.value.data != null) {
            // Data that already has an id is revealed at once, with no pause.
            startReveal = true
        }
    }

    Container(modifier = Modifier.fillMaxSize()) {
        // Receives the sign-in result. On RESULT_OK it closes the auth dialog and repeats the
        // same-name check from the save path, so a sign-in leads straight to the confirmation. Any
        // other result code leaves the dialog open.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = {
                if (it.resultCode == Activity.RESULT_OK) {
                    showAuthDialog = false
                    scope.launch {
                        val data = uiState.value.data ?: return@launch
                        val existingData = viewModel.getPeptideByName(data.name)
                        if (existingData == null) showSaveConfirmation = true
                        else showMessage("Peptide with same name already exists")
                    }
                }
            },
        )

        CustomDialog(
            show = showAuthDialog,
            onDismiss = { showAuthDialog = false },
            title = "Sign in",
            message = "Sign in is required in order to save your calculations.",
            icon = R.drawable.profile,
            positiveText = "Sign in",
            onConfirm = {
                val intent = Intent(context, AuthActivity::class.java)
                launcher.launch(intent)
            },
        )

        // On success the payload is used as the PDF's data for a view intent, with read permission
        // granted to the viewer. FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack.
        // Either outcome resets downloadState so it is handled only once.
        LaunchedEffect(uiState.value.downloadState) {
            if (uiState.value.downloadState is UiState.Success) {
                val response = (uiState.value.downloadState as UiState.Success).data
                showMessage(
                    "File downloaded successfully",
                    "Open Here",
                    {
                        val openIntent = Intent(Intent.ACTION_VIEW)
                        openIntent.setDataAndType(response, "application/pdf")
                        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        openIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        context.startActivityIfHandled(openIntent)
                    },
                    R.drawable.check_circle_outline,
                )
                viewModel.resetDownloadState()
            } else if (uiState.value.downloadState is UiState.Error) {
                snackbarState.show((uiState.value.downloadState as UiState.Error).message)
                viewModel.resetDownloadState()
            }
        }

        // The loading screen stays up until the reveal animation ends and sets contentVisible.
        if (!contentVisible) {
            CalculationLoadingScreen(
                modifier = modifier,
                onBack = { context.finish() },
            )
        } else {
            // Edit mode shows only the schedule button, and a fresh result shows only the action
            // buttons.
            CalculationResultScreen(
                modifier = modifier,
                data = uiState.value.data,
                note = uiState.value.note,
                showScheduleButton = isEdit,
                showActionButton = !isEdit,
                id = uiState.value.id,
                onNoteChange = viewModel::updateNote,
                back = { context.finish() },
                delete = {
                    if (uiState.value.id != null) viewModel.deleteData(uiState.value.id!!)
                    context.finish()
                },
                save = {
                    scope.launch {
                        val data = uiState.value.data ?: return@launch

                        // The canSave gate applies only to new records, where id is null. When it
                        // fails, the paywall opens with the save_button_paywall placement and the
                        // save stops.
                        if (uiState.value.id == null && viewModel.canSave().not()) {
                            Intent(context, PaywallActivity::class.java).apply {
                                putExtra("placement", "save_button_paywall")
                                context.startActivity(this)
                            }
                            return@launch
                        }
                        // A new record without a signed-in user opens the auth dialog. An existing
                        // record without a user just stops, and no message is shown.
                        if (Firebase.auth.currentUser == null && uiState.value.id == null) {
                            showAuthDialog = true
                            return@launch
                        } else if (Firebase.auth.currentUser == null) return@launch
                        // Found inside the coroutine: a name that already exists shows a message
                        // instead of the confirmation, so duplicate names are not saved from here.
                        val existingData = viewModel.getPeptideByName(data.name)
                        if (existingData == null) showSaveConfirmation = true
                        else showMessage("Peptide with same name already exists")
                    }
                },
                print = {
                    context.vibrate()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (uiState.value.data != null && context is AppCompatActivity) {
                            viewModel.downloadFile(
                                context,
                                uiState.value.data!!,
                                uiState.value.note,
                                pageWidthPx,
                            )
                        }
                    } else {
                        if (permissionState.allPermissionsGranted) {
                            if (uiState.value.data != null && context is AppCompatActivity) {
                                viewModel.downloadFile(
                                    context,
                                    uiState.value.data!!,
                                    uiState.value.note,
                                    pageWidthPx,
                                )
                            }
                        } else {
                            permissionState.launchMultiplePermissionRequest()
                        }
                    }
                },
                onScheduleButtonClick = {
                Firebase.analytics.logEvent("App_saved_Peptide_Schedule_clicked", null)
                Intent(context, CreateScheduleActivity::class.java).apply {
                    // Passes the record id, which this button's edit-only visibility expects to be
                    // set.
                    putExtra("peptideId", uiState.value.id)
                    context.startActivity(this)
                }
            })
        }

        // The overlay animates a copy of the result screen whose save does nothing and whose print
        // only logs. When the animation ends, contentVisible becomes true and startReveal is
        // cleared, so the real screen replaces both the loading screen and the overlay.
        if (startReveal) {
            CircleRevealOverlay(
                onAnimationEnd = {
                    contentVisible = true
                    startReveal = false
                    Timber.e("Animation Ended")
                },
                content = {
                    CalculationResultScreen(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.background)
                            .then(modifier),
                        data = uiState.value.data,
                        note = uiState.value.note,
                        id = uiState.value.id,
                        onNoteChange = viewModel::updateNote,
                        back = { context.finish() },
                        delete = {
                            if (uiState.value.id != null) viewModel.deleteData(uiState.value.id!!)
                            context.finish()
                        },
                        save = {},
                        print = { Timber.e("Print Clicked") },
                    )
                },
            )
        }
    }
}

@Preview
@Composable
private fun CalculationResultPreview() = AppPreview {
    // Previews the edit-mode layout with no data and no id.
    CalculationResultScreen(
        modifier = Modifier.background(MaterialTheme.colorScheme.background),
        data = null,
        note = "",
        showScheduleButton = true,
        showActionButton = false,
        id = null,
        onNoteChange = {},
        back = { },
        delete = {},
        save = {},
        print = {},
    )
}
