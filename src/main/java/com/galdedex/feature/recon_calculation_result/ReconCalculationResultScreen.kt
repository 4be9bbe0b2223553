/*
 * Shows the result of a reconstitution calculation: the recommended bacteriostatic water in ml, a
 * note on the syringe reference, the peptide amount and dose, and actions to remove, save,
 * schedule or download a PDF. Every value comes from the view model's state flow, and every action
 * is sent back to the view model or handed to helper functions. Three remembered flags drive the
 * remove, saved and sign-in dialogs. Save and download outcomes come back through saveState and
 * downloadState, and effects keyed on those values react to them. The PDF download first passes
 * through onDownloadClicked, which below API 29 may ask for storage permissions and then continue
 * in handlePermissionsResult.
 */
package com.galdedex.feature.recon_calculation_result

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.BackButton
import com.galdedex.component.Container
import com.galdedex.component.CustomDialog
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextButton
import com.galdedex.component.InformationCard
import com.galdedex.component.SavedConfirmationDialog
import com.galdedex.data.model.UiState
import com.galdedex.feature.auth.AuthActivity
import com.galdedex.feature.save_status.SaveStatusActivity
import com.galdedex.feature.save_status.SaveStatusData
import com.galdedex.feature.schedule_create.CreateScheduleActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import com.galdedex.other.formatDecimal
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.toMg
import com.galdedex.other.vibrate
import com.galdedex.other.theme.*
import org.koin.androidx.compose.koinViewModel
import kotlinx.coroutines.launch

@Composable
fun ReconCalculationResultScreen(
    modifier: Modifier = Modifier,
    viewModel: ReconCalculationResultViewModel = koinViewModel(),
    isEdit: Boolean = false
) {
    // Coroutines launched from click and launcher callbacks run in this composition-bound scope,
    // so they are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Lambdas below read state.value when they run, not when they are created, so dialogs and
    // buttons always act on the latest state.
    val state = viewModel.state.collectAsState()

    val density = LocalDensity.current
    // The page width is fixed in dp and converted to pixels for the current screen. At density 2.0
    // this gives 1000f, which is later truncated to 1000 for the download.
    val pageWidthPx = with(density) { 500.dp.toPx() }

    // These storage permissions matter only below API 29; from Q on, onDownloadClicked downloads
    // without checking them.
    val permissions =
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )

    // Keyed on context, viewModel and pageWidthPx, so the callback never holds a stale activity or a
    // stale page width.
    val onPermissionsResult = remember(context, viewModel, pageWidthPx) {
        { results: Map<String, Boolean> ->
            handlePermissionsResult(context, viewModel, pageWidthPx, results)
        }
    }

    // After launchMultiplePermissionRequest, the remembered callback receives a map from each
    // permission to whether it was granted, and handlePermissionsResult decides whether to
    // download.
    val permissionsState = rememberMultiplePermissionsState(permissions, onPermissionsResult)

    // Each flag controls whether its dialog is shown; dismiss and cancel handlers set it back to
    // false.
    val signInDialog = remember { mutableStateOf(false) }
    val savedDialog = remember { mutableStateOf(false) }
    val removeDialog = remember { mutableStateOf(false) }

    // Confirm removes the record only when an id exists, then closes the dialog and finishes the
    // screen even without an id. The Remove button that opens this dialog is shown only when id is
    // non-null.
    CustomDialog(
        show = removeDialog.value,
        onDismiss = { removeDialog.value = false },
        title = "Are you sure you want to\nremove this Item?",
        message = "This item will be permanently removed.",
        onConfirm = {
            state.value.id?.let { recon -> viewModel.removeData(recon) }
            removeDialog.value = false
            finish(context)
        },
        onCancel = {
            removeDialog.value = false
        },
        icon = R.drawable.trash
    )

    // Confirm logs an analytics event with no parameters, then calls saveData and hides the
    // dialog. The save outcome is not handled here; it arrives later through saveState and the
    // effect below.
    SavedConfirmationDialog(
        show = savedDialog.value,
        type = "Reconstitution",
        onConfirm = {
            Firebase.analytics.logEvent(
                "App_saved_create_new_reconstitution_clicked",
                null
            )
            viewModel.saveData()
            savedDialog.value = false
        },
        onDismiss = {
            savedDialog.value = false
        }
    )

    // Reading saveState into a local value makes it the effect key, so the effect restarts each
    // time the save state changes to a new value.
    val saveState = state.value.saveState
    LaunchedEffect(saveState) {
        // On Success it opens the status screen with the saved data. On Error it only resets the
        // state and shows no message here. Any other state does nothing.
        if (state.value.saveState is UiState.Success) {
            val intent = Intent(context, SaveStatusActivity::class.java)

            // run only builds the SaveStatusData, which pairs the fixed "Reconstitution" label
            // with the payload of the Success state.
            intent.putExtra(SaveStatusActivity.DATA, run {
                SaveStatusData(
                    "Reconstitution",
                    (state.value.saveState as UiState.Success).data
                )
            })
            // The status activity is started before the state is reset and this screen finishes,
            // so the new screen opens before this one closes.
            context.startActivity(intent)
            viewModel.resetSaveState()
            finish(context)
        } else if (state.value.saveState is UiState.Error) {
            viewModel.resetSaveState()
        }
    }

    Container(Modifier.fillMaxSize()) {
        // The launcher is registered inside Container so the callback can pass this@Container on.
        // Only RESULT_OK closes the sign-in dialog and resumes the save-confirmation path. Any
        // other result code leaves the dialog open so the user can retry or dismiss it.
        val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                signInDialog.value = false
                scope.launch {
                    checkReconNameAndShowSaveConfirmation(
                        viewModel,
                        this@Container,
                        state,
                        savedDialog
                    )
                }
            }
        }

        // Confirm only launches AuthActivity and does not hide the dialog; it stays open until the
        // launcher gets RESULT_OK or the user dismisses it.
        CustomDialog(
            show = signInDialog.value,
            onDismiss = { signInDialog.value = false },
            title = "Sign in is required in order to save your calculations",
            message = null,
            onConfirm = {
                signInLauncher.launch(Intent(context, AuthActivity::class.java))
            },
            positiveText = "Sign in",
            icon = R.drawable.profile
        )

        // Reruns each time downloadState changes, giving showDownloadResult the Container scope,
        // the view model, the state holder and the context.
        LaunchedEffect(state.value.downloadState) {
            showDownloadResult(this@Container, viewModel, state, context)
        }

        // The caller's modifier is chained after fillMaxSize, so any constraints it adds apply on
        // top of the full-size layout.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier)
        ) {
            // weight(1f) gives the scrolling column all the height the outer column has left.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
            ) {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp, end = 16.dp, start = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    BackButton(onClick = {
                        finish(context)
                    })

                    // Remove is offered only when the result already has an id, which matches the
                    // guard in the remove dialog's confirm handler.
                    if (state.value.id != null) {
                        CustomTextButton(
                            "Remove",
                            {
                                removeDialog.value = true
                            }
                        )
                    }
                }

                Spacer(Modifier.height(24.dp))

                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .clip(shape = RoundedCornerShape(20.dp))
                            .background(MaterialTheme.colorScheme.surfaceContainer)
                            .padding(20.dp)
                ) {
                    Text(
                        "Recommended BAC water",
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.height(16.dp))
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clip(shape = RoundedCornerShape(16.dp))
                                .background(getDualThemeColor(dark = gray101007, light = Color.White))
                                .padding(12.dp)
                    ) {
                        // The recommended volume is shown through formatDecimal rather than as a
                        // raw number.
                        Text(
                            formatDecimal(state.value.resultMl),
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 32.sp,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "Bacteriostatic water (ml)",
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .clip(shape = RoundedCornerShape(20.dp))
                            .background(getDualThemeColor(gray13160F, Color.White))
                            .border(
                                1.dp,
                                getDualThemeColor(dark = gray2D312A, light = grayE7EDF8),
                                shape = RoundedCornerShape(20.dp)
                            )
                            .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.information_outline),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = orangeFF9000
                    )
                    // The "Please Note:" prefix gets its own bold italic span and theme-dependent
                    // color. The rest of the sentence uses the Text's base color.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = getDualThemeColor(
                                        dark = Color.White,
                                        light = Color.Black
                                    ), fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic
                                )
                            ) {
                                append("Please Note:")
                            }
                            append(" ")
                            append(
                                "0.1 mL = 10 units on a standard insulin syringe. This is the reference used for calculating the recommended BAC water"
                            )
                        },
                        color = getDualThemeColor(greenBAC1B8, gray2C373F),
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    )
                }

                // The schedule button appears only in edit mode. It passes the current id, read at
                // click time, as the "reconPeptideId" extra to CreateScheduleActivity.
                if (isEdit) {
                    Spacer(Modifier.height(24.dp))
                    CustomFilledButton(
                        "Add this to schedule",
                        { context.startActivity(Intent(context, CreateScheduleActivity::class.java).putExtra("reconPeptideId", state.value.id)) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                        leadingIcon = R.drawable.plus,
                    )
                }

                Spacer(modifier = Modifier.weight(1f))
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(shape = RoundedCornerShape(topStart = 42.dp, topEnd = 42.dp))
                            .background(MaterialTheme.colorScheme.surfaceContainer)
                            .padding(top = 32.dp, end = 16.dp, start = 16.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Details",
                            modifier = Modifier.weight(1f),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 26.sp
                        )
                        Row(
                            modifier =
                                Modifier
                                    .clip(shape = RoundedCornerShape(8.dp))
                                    .clickable {
                                        // The page width and the permission state are passed
                                        // down so the click handler can start the download or ask
                                        // for permissions.
                                        onDownloadClicked(context, viewModel, pageWidthPx, permissionsState)
                                    }
                                    .padding(
                                        horizontal = 8.dp,
                                        vertical = 4.dp,
                                    ),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.print_outline),
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = getDualThemeColor(greenBAC1B8, gray2C373F)
                            )
                            Text(
                                text = "Print PDF",
                                color = getDualThemeColor(greenBAC1B8, gray2C373F),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 16.sp
                            )
                        }
                    }

                    Spacer(Modifier.height(28.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The peptide amount is shown with toString and not formatDecimal, so it
                        // appears exactly as the number type prints it.
                        InformationCard(
                            image = null,
                            value = state.value.peptideAmountMg.toString(),
                            title = "Peptide Amount (mg)",
                            modifier = Modifier.weight(1f),
                            containerColor = getDualThemeColor(gray1F221B, greenF5F9F3),
                            contentPadding = PaddingValues(12.dp)
                        )
                        // The remember keys are concentration and desiredDoseUnit, so the toMg
                        // conversion and formatting run again only when one of them changes.
                        InformationCard(
                            image = null,
                            value = remember(state.value.concentration, state.value.desiredDoseUnit) { formatDecimal(toMg(state.value.concentration, state.value.desiredDoseUnit)) },
                            title = "Dose (mg/ml)",
                            modifier = Modifier.weight(1f),
                            containerColor = getDualThemeColor(gray1F221B, greenF5F9F3),
                            contentPadding = PaddingValues(12.dp)
                        )
                    }
                    Spacer(Modifier.height(45.dp))
                    // The Save row is shown only outside edit mode. navigationBarsPadding keeps
                    // the button above the system navigation bar.
                    if (!isEdit) {
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colorScheme.surfaceContainer)
                                    .padding(bottom = 21.dp)
                                    .navigationBarsPadding(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            CustomFilledButton(
                                "Save result",
                                onClick = {
                                    scope.launch {
                                        // The save runs in the screen's coroutine scope. It
                                        // receives both dialog flags, so it can open the sign-in
                                        // or saved dialog, and the Container scope, which is also
                                        // passed to the other helpers.
                                        saveRecon(
                                            viewModel,
                                            context,
                                            this@Container,
                                            state,
                                            signInDialog,
                                            savedDialog
                                        )
                                    }
                                },
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Uses the default arguments: isEdit is false, so the Save row shows and the schedule button is
 * hidden.
 */
@Preview
@Composable
private fun ReconCalculationResultPreview() {
    AppPreview {
        ReconCalculationResultScreen()
    }
}

// --- CÁC HÀM HỖ TRỢ LOGIC ---

private fun handlePermissionsResult(
    context: Context,
    model: ReconCalculationResultViewModel,
    pageWidthPx: Float,
    results: Map<String, Boolean>
) {
    // This condition holds when every permission was granted or the map is empty. For example,
    // {WRITE: true, READ: true} starts the download, while {WRITE: true, READ: false} does nothing
    // and shows no message. The truncated page width is the value passed on.
    if (results.isEmpty() || !results.values.any { !it }) {
        // The download needs an AppCompatActivity; any other context silently skips it.
        if (context is AppCompatActivity) {
            model.downloadReconCalculationResult(context, pageWidthPx.toInt())
        }
    }
}

/**
 * Handles every Print PDF click. It vibrates first, then downloads directly on API 29 and above.
 * Below that, it downloads only if storage permissions are already granted and otherwise asks for
 * them.
 */
private fun onDownloadClicked(
    context: Context,
    model: ReconCalculationResultViewModel,
    pageWidthPx: Float,
    permissionsState: com.google.accompanist.permissions.MultiplePermissionsState
) {
    context.vibrate()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (context is AppCompatActivity) {
            // pageWidthPx.toInt() truncates the fraction, so 1000.7f would become 1000.
            model.downloadReconCalculationResult(context, pageWidthPx.toInt())
        }
    } else {
        if (permissionsState.allPermissionsGranted) {
            if (context is AppCompatActivity) {
                model.downloadReconCalculationResult(context, pageWidthPx.toInt())
            }
        } else {
            // The permission result arrives later through onPermissionsResult and
            // handlePermissionsResult, so this click does nothing more.
            permissionsState.launchMultiplePermissionRequest()
        }
    }
}
