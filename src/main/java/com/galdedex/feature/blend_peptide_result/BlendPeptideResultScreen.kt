/*
 * Shows the computed result of a peptide blend: a dose graph, a notes field, three numbered step
 * sections written in HTML, and one dose card per peptide. All of it is read from the view model's
 * state flow and is redrawn when that flow emits. User actions go back to the view model: note
 * edits, removal, PDF download and saving. Two LaunchedEffect blocks watch saveState and
 * downloadState, act on a Success or an Error, and then ask the view model to reset that state.
 * Saving runs through saveBlendPeptide, and a RESULT_OK from AuthActivity re-enters the flow at
 * checkBlendPeptideName. isEdit decides whether the bottom action adds the blend to a schedule or
 * saves it.
 */
package com.galdedex.feature.blend_peptide_result

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.BackButton
import com.galdedex.component.Container
import com.galdedex.component.CustomCard
import com.galdedex.component.CustomDialog
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextButton
import com.galdedex.component.CustomTextField
import com.galdedex.component.DoseGraph
import com.galdedex.component.InformationCard
import com.galdedex.component.SavedConfirmationDialog
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.UiState
import com.galdedex.feature.auth.AuthActivity
import com.galdedex.feature.save_status.SaveStatusActivity
import com.galdedex.feature.save_status.SaveStatusData
import com.galdedex.feature.schedule_create.CreateScheduleActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import com.galdedex.other.formatDecimal
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.startActivityIfHandled
import com.galdedex.other.toAnnotatedString
import com.galdedex.other.toMg
import com.galdedex.other.vibrate
import com.galdedex.other.theme.Gray13160F
import com.galdedex.other.theme.Gray1F221B
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.Green3A4829
import com.galdedex.other.theme.GreenBAC1B8
import com.galdedex.other.theme.GreenD2E6BB
import com.galdedex.other.theme.GreenF2FDD4
import com.galdedex.other.theme.GreenF5F9F3
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlin.math.roundToInt

@Composable
fun BlendPeptideResultScreen(
    modifier: Modifier = Modifier,
    viewModel: BlendPeptideResultViewModel = koinViewModel(),
    isEdit: Boolean = false,
) {
    // context serves as a plain Context for intents, as the target of the imported finish
    // extension, and, after an is-AppCompatActivity check, as the activity passed to download.
    val context = LocalContext.current
    // This scope is bound to the composition, so the save and name-check coroutines launched from
    // it are cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Each read of state.value below subscribes that spot to recomposition, so every field shown
    // here updates when the view model emits a new state.
    val state = viewModel.state.collectAsState()

    // 1000dp converted to pixels at the current screen density and handed to download as the page width
    // in pixels. At density 2.625 this is 2625 px, and at density 1 it is 1000 px, so the value
    // depends on the device.
    val pageWidthPx = LocalDensity.current.run { 1000.dp.toPx() }
    // Both legacy storage permissions are requested together, and the click handler asks for them
    // only below Android 10.
    val permissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    // Despite its name, this holds permission state rather than being an activity launcher. Its
    // result callback downloads only when every requested permission was granted. If either one is
    // denied, the flow ends with no message and no download.
    val launcher =
        rememberMultiplePermissionsState(
            permissions = permissions,
            onPermissionsResult = { perms ->
                if (perms.values.all { it }) {
                    if (context is AppCompatActivity) {
                        // This path rounds to the nearest pixel, while the click handler truncates
                        // with toInt. A width of 2625.6 px gives 2626 here and 2625 there.
                        viewModel.download(context, pageWidthPx.roundToInt())
                    }
                }
            }
        )

    // The three dialog flags live in remember, so they survive recomposition but go back to false
    // if the composition is recreated, for example on a configuration change.
    val signInDialogState = remember { mutableStateOf(false) }
    val savedDialogState = remember { mutableStateOf(false) }
    val deleteDialogState = remember { mutableStateOf(false) }

    // The delete dialog is drawn outside Container. Confirming removes the record only when the
    // state has an id, then hides the dialog and finishes the activity straight after the
    // removeData call.
    CustomDialog(
        show = deleteDialogState.value,
        onDismiss = { deleteDialogState.value = false },
        title = "Are you sure you want to\nremove this Item?",
        message = "This item will be permanently removed.",
        onConfirm = {
            state.value.id?.let { viewModel.removeData(it) }
            deleteDialogState.value = false
            context.finish()
        },
        onCancel = {
            deleteDialogState.value = false
        },
        icon = R.drawable.trash
    )

    // Confirming hides the dialog and calls saveData once. Dismissing only hides the dialog.
    SavedConfirmationDialog(
        show = savedDialogState.value,
        type = "Blend",
        onConfirm = {
            Firebase.analytics.logEvent("App_saved_create_new_blend_clicked", null)
            savedDialogState.value = false
            viewModel.saveData()
        },
        onDismiss = {
            savedDialogState.value = false
        }
    )

    // Keyed on saveState, so the block restarts each time that value changes. A Success carries
    // the new record id into SaveStatusData of type Blend, opens the status screen, resets the
    // state and finishes this activity, so going back from the status screen does not land here.
    // An Error is only reset, and this screen shows no message for it.
    LaunchedEffect(state.value.saveState) {
        when (val saveState = state.value.saveState) {
            is UiState.Success -> {
                val intent = Intent(context, SaveStatusActivity::class.java)
                intent.putExtra(
                    SaveStatusActivity.DATA,
                    SaveStatusData(
                        type = "Blend",
                        id = saveState.data,
                    )
                )
                context.startActivity(intent)
                viewModel.resetSaveState()
                context.finish()
            }

            is UiState.Error -> {
                viewModel.resetSaveState()
            }

            else -> Unit
        }
    }

    // Everything below is composed inside the Container scope, and the save helpers receive that
    // scope as this@Container.
    Container {
        // Registered inside Container for AuthActivity. Only RESULT_OK closes the sign-in dialog
        // and goes on with the save. Any other result leaves the dialog open.
        val startForResult =
            rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    signInDialogState.value = false
                    // Resumes the Save result button at its name check, before the confirmation.
                    coroutineScope.launch {
                        checkBlendPeptideName(viewModel, this@Container, state, savedDialogState)
                    }
                }
            }

        // Confirming starts AuthActivity for a result but does not hide this dialog. It closes
        // only on dismissal or in the RESULT_OK branch of startForResult.
        CustomDialog(
            show = signInDialogState.value,
            onDismiss = { signInDialogState.value = false },
            title = "Sign in is required in order to save your calculations.",
            message = null,
            positiveText = "Sign in",
            onConfirm = {
                val intent = Intent(context, AuthActivity::class.java)
                startForResult.launch(intent)
            },
            icon = R.drawable.profile
        )

        // Keyed on downloadState. On Success the data is a Uri that is opened with ACTION_VIEW as
        // application/pdf. The read-grant flag lets the receiving app read that Uri. Assigning
        // flags replaces any earlier flags on the intent rather than adding to them.
        LaunchedEffect(state.value.downloadState) {
            when (val downloadState = state.value.downloadState) {
                is UiState.Success -> {
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.setDataAndType(downloadState.data, "application/pdf")
                    viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                    // The state is reset right after this call, whether or not an app was there to
                    // show the PDF.
                    context.startActivityIfHandled(viewIntent)
                    viewModel.resetDownloadState()
                }

                is UiState.Error -> {
                    viewModel.resetDownloadState()
                }

                else -> Unit
            }
        }

        // Each section is its own lazy item, so long result text is composed as it scrolls into
        // view. The 24 dp vertical content padding also sits below the last row.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                vertical = 24.dp,
                horizontal = 0.dp
            )
        ) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The back button finishes the activity directly, through the same finish
                    // extension used after delete and save.
                    BackButton(context::finish)
                    // Remove appears only when the state has an id. Without an id the header shows
                    // just the back button, pushed to the start by SpaceBetween.
                    state.value.id?.let {
                        CustomTextButton(
                            text = "Remove",
                            onClick = { deleteDialogState.value = true },
                        )
                    }
                }
            }

            item {
                Spacer(Modifier.height(24.dp))
            }

            item {
                // The graph takes its value, its total label (graphDose run through formatDecimal)
                // and its scale (the syringe type's maxUnit) straight from state. A different
                // syringe type changes the scale without changing the value.
                DoseGraph(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    value = state.value.graphValue,
                    totalVial = formatDecimal(state.value.graphDose),
                    maxScale = state.value.syringeType.maxUnit,
                )
            }

            // This button appears only in edit mode. It and the Save result row at the bottom
            // never show together, since that row requires !isEdit.
            if (isEdit) {
                item {
                    Spacer(Modifier.height(24.dp))

                    // The schedule screen receives the record id under the blendPeptideId key. The
                    // id is read when the button is tapped, so it reflects the latest state.
                    CustomFilledButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        text = "Add this to schedule",
                        leadingIcon = R.drawable.plus,
                        onClick = {
                            Firebase.analytics.logEvent("App_saved_Blend_Schedule_clicked", null)

                            val intent = Intent(context, CreateScheduleActivity::class.java)
                            intent.putExtra("blendPeptideId", state.value.id)
                            context.startActivity(intent)
                        }
                    )
                }
            }

            item {
                Spacer(Modifier.height(24.dp))
            }

            item {
                // This is the header of the details sheet. Its top corners are rounded to 42 dp,
                // and the sections below share the surfaceContainer background, so they continue
                // the same surface.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 42.dp, topEnd = 42.dp))
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .padding(start = 20.dp, end = 20.dp, top = 32.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "Details",
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 26.sp,
                    )
                    // The Print PDF control is a clickable Row. The vibration fires on every tap,
                    // even when context is not an AppCompatActivity and nothing else follows.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                vibrate(context)

                                if (context is AppCompatActivity) {
                                    // Android 10+ writes the PDF without storage permissions
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // On Q and newer the width is truncated with toInt, so
                                        // 2625.9 px becomes 2625.
                                        viewModel.download(context, pageWidthPx.toInt())
                                    } else if (launcher.allPermissionsGranted) {
                                        viewModel.download(context, pageWidthPx.toInt())
                                    } else {
                                        // Below Q without both grants, the tap only asks for
                                        // permissions. The download then starts from the
                                        // permission callback, and only if every permission was
                                        // granted.
                                        launcher.launchMultiplePermissionRequest()
                                    }
                                }
                            }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(R.drawable.print_outline),
                            contentDescription = null,
                            tint = getDualThemeColor(
                                dark = GreenBAC1B8,
                                light = MaterialTheme.colorScheme.onSurface,
                            ),
                        )
                        Text(
                            text = "Print PDF",
                            color = getDualThemeColor(
                                dark = GreenBAC1B8,
                                light = MaterialTheme.colorScheme.onSurface,
                            ),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }

            item {
                Spacer(Modifier.height(8.dp))
            }

            item {
                // Here background comes before padding, so the surface colour fills the full width
                // while the card sits 20 dp in from each edge.
                CustomCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .padding(horizontal = 20.dp),
                    icon = R.drawable.notes,
                    title = "Notes",
                    contentPadding = PaddingValues(12.dp),
                ) {
                    // The field is controlled: its text is state.value.note and each change goes
                    // to updateNote. The text on screen therefore changes only once the view model
                    // emits the new note.
                    CustomTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.value.note,
                        hint = "Write down your notes here",
                        onTextChanged = { value ->
                            viewModel.updateNote(value)
                        }
                    )
                }
            }

            // Together with the next two spacers, this leaves 8 + 8 + 24 = 40 dp between the notes
            // card and step 1.
            item {
                Spacer(Modifier.height(8.dp))
            }

            item {
                Spacer(Modifier.height(8.dp))
            }

            item {
                Spacer(Modifier.height(24.dp))
            }

            item {
                // Step 1 shows each peptideReconstitution string as a bullet. The padding of 20 dp
                // horizontal and then 12 dp stack, so the content starts 32 dp in from each side
                // of the background and 12 dp from its top.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .padding(horizontal = 20.dp)
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(
                                    getDualThemeColor(
                                        dark = Green3A4829,
                                        light = GreenD2E6BB
                                    )
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "1",
                                color = getDualThemeColor(
                                    dark = GreenF2FDD4,
                                    light = Green2A6D08
                                ),
                                fontWeight = FontWeight.Bold,
                                lineHeight = 24.sp,
                            )
                        }
                        Text(
                            text = "Peptide Reconstitution",
                            fontWeight = FontWeight.Bold,
                            lineHeight = 24.sp,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                getDualThemeColor(
                                    dark = Gray1F221B,
                                    light = GreenF5F9F3
                                )
                            )
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Each entry is parsed as HTML in legacy mode and converted to an
                        // AnnotatedString for Compose Text. An empty list still draws the empty
                        // rounded box.
                        state.value.peptideReconstitution.forEach {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text(
                                    text = "•" + "  ",
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp,
                                )
                                Text(
                                    text = Html.fromHtml(it, FROM_HTML_MODE_LEGACY)
                                        .toAnnotatedString(),
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp,
                                )
                            }
                        }
                    }
                }
            }

            item {
                // Step 2 uses the same layout and spacing as step 1, filled from combiningBlend
                // instead.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .padding(horizontal = 20.dp)
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(
                                    getDualThemeColor(
                                        dark = Green3A4829,
                                        light = GreenD2E6BB
                                    )
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "2",
                                color = getDualThemeColor(
                                    dark = GreenF2FDD4,
                                    light = Green2A6D08
                                ),
                                fontWeight = FontWeight.Bold,
                                lineHeight = 24.sp,
                            )
                        }
                        Text(
                            text = "Combining Blend",
                            fontWeight = FontWeight.Bold,
                            lineHeight = 24.sp,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                getDualThemeColor(
                                    dark = Gray1F221B,
                                    light = GreenF5F9F3
                                )
                            )
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        state.value.combiningBlend.forEach {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text(
                                    text = "•" + "  ",
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp,
                                )
                                Text(
                                    text = Html.fromHtml(it, FROM_HTML_MODE_LEGACY)
                                        .toAnnotatedString(),
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp,
                                )
                            }
                        }
                    }
                }
            }

            item {
                // Step 3 shows a single result string instead of a list, so there is no bullet
                // column.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .padding(horizontal = 20.dp)
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(
                                    getDualThemeColor(
                                        dark = Green3A4829,
                                        light = GreenD2E6BB
                                    )
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "3",
                                color = getDualThemeColor(
                                    dark = GreenF2FDD4,
                                    light = Green2A6D08
                                ),
                                fontWeight = FontWeight.Bold,
                                lineHeight = 24.sp,
                            )
                        }
                        Text(
                            text = "Result",
                            fontWeight = FontWeight.Bold,
                            lineHeight = 24.sp,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                getDualThemeColor(
                                    dark = Gray1F221B,
                                    light = GreenF5F9F3
                                )
                            )
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // result is parsed as HTML and converted exactly like the step entries.
                        Text(
                            text = Html.fromHtml(state.value.result, FROM_HTML_MODE_LEGACY)
                                .toAnnotatedString(),
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                        )
                    }
                }
            }

            // Three 16 dp spacers in a row give 48 dp before the first peptide card.
            item {
                Spacer(Modifier.height(16.dp))
            }

            item {
                Spacer(Modifier.height(16.dp))
            }

            item {
                Spacer(Modifier.height(16.dp))
            }

            // One lazy item is added per peptide in state.value.data inside a plain forEach. The
            // items have no keys, so they are matched by position across recompositions.
            state.value.data.forEach { peptide ->
                item {
                    CustomCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceContainer)
                            .padding(
                                start = 20.dp,
                                end = 20.dp,
                                bottom = 24.dp
                            ),
                        icon = R.drawable.peptide,
                        title = peptide.name,
                        containerColor = getDualThemeColor(
                            dark = Gray13160F,
                            light = Color.Transparent,
                        ),
                        contentPadding = PaddingValues(12.dp),
                        gap = 16.dp,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Both cards use the product of calculateUnitDose() and
                            // calculateConcentrationPerUnit(), computed again for each card. With
                            // 10 and 25 that product is 250: the mcg card shows 250 as it is, and
                            // this card first passes it through toMg with MassUnit.MCG.
                            InformationCard(
                                modifier = Modifier.weight(1f),
                                title = "Dose (mg)",
                                value = (peptide.calculateUnitDose() * peptide.calculateConcentrationPerUnit())
                                    .toMg(MassUnit.MCG).toString(),
                                containerColor = getDualThemeColor(
                                    dark = Gray1F221B,
                                    light = GreenF5F9F3,
                                ),
                            )
                            InformationCard(
                                modifier = Modifier.weight(1f),
                                title = "Dose (mcg)",
                                value = "${peptide.calculateUnitDose() * peptide.calculateConcentrationPerUnit()}",
                                containerColor = getDualThemeColor(
                                    dark = Gray1F221B,
                                    light = GreenF5F9F3,
                                ),
                            )
                        }
                    }
                }
            }

            // The Save result row appears only outside edit mode. Being the last item, it adds
            // navigation bar padding under its own 21 dp bottom padding.
            if (!isEdit) {
                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceContainer)
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 21.dp)
                            .navigationBarsPadding(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The helper receives both the sign-in flag and the confirmation flag, so
                        // it decides which dialog appears. This lambda only launches it in the
                        // screen's scope.
                        CustomFilledButton(
                            modifier = Modifier.weight(1f),
                            text = "Save result",
                            onClick = {
                                coroutineScope.launch {
                                    // Paywall, then sign-in, then the name check before the
                                    // confirmation; a successful sign-in resumes at the name check.
                                    saveBlendPeptide(viewModel, context, this@Container, state, signInDialogState, savedDialogState)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders with default arguments: isEdit is false, so the Save result row shows and the schedule
 * button does not, and the view model comes from koinViewModel().
 */
@Preview
@Composable
private fun BlendPeptideResultPreview() {
    AppPreview {
        BlendPeptideResultScreen()
    }
}
