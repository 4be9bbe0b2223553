/*
 * Renders a form for creating or editing one injection site entry, backed by a view model that
 * Koin supplies by default. The screen reads a single state flow from the model through
 * collectAsState and sends every edit back through the model's update methods, so the form fields
 * live only in the model's state. The only state kept here is the delete-dialog flag. Whether
 * state.id is non-null splits edit mode from create mode: it shows the Delete button, picks the
 * save label and guards the remove call. Saving runs in a coroutine and is handed off to
 * saveInjectionSites.
 */
package com.galdedex.feature.injection_sites_create

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.component.BackButton
import com.galdedex.component.Container
import com.galdedex.component.CustomCard
import com.galdedex.component.CustomDialog
import com.galdedex.component.CustomDropdown
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextField
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.Gray181C13
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.GreenE1FCAB
import com.galdedex.other.theme.GreenF2FDD4
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The model defaults to koinViewModel(), so callers and the preview can omit it. The modifier is
 * applied only to the outer Column, not to the individual field cards.
 */
@Composable
fun CreateInjectionSitesScreen(
    modifier: Modifier = Modifier,
    model: CreateInjectionSitesViewModel = koinViewModel(),
) {
    // This scope is cancelled when the screen leaves the composition, so a save still running at
    // that moment is cancelled with it.
    val scope = rememberCoroutineScope()
    // This keeps the State object rather than its value, so lambdas that read state.value at click
    // time see the latest form values. The same object is passed to saveInjectionSites.
    val state = model.state.collectAsState()
    val context = LocalContext.current

    // This uses remember, not rememberSaveable, so an open dialog is closed again after a
    // configuration change such as rotation.
    val showDeleteDialog = remember { mutableStateOf(false) }

    // The dialog is always composed, and the show flag alone decides whether it appears.
    CustomDialog(
        show = showDeleteDialog.value,
        onDismiss = { showDeleteDialog.value = false },
        title = "Are you sure you want to\nremove this Item?",
        message = "This item will be permanently removed.",
        icon = R.drawable.trash,
        onConfirm = {
            if (state.value.id != null) model.remove()
            showDeleteDialog.value = false
            finish(context)
        },
        onCancel = {
            showDeleteDialog.value = false
        }
    )

    Container {
        // The scrolling fields and the footer share this column. Only the fields scroll, while the
        // notes and buttons stay at the bottom.
        Column(
            modifier = modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(top = 24.dp)
            ) {
                BackButton(
                    onClick = { finish(context) },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Each field card uses the same chain of modifiers. The first padding makes a
                // margin outside the card, clip before background rounds the fill, and the last
                // padding spaces the content inside the card.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(getDualThemeColor(Gray181C13, Color.White))
                        .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The dropdown takes its options from peptideData and its highlight from
                    // selectedData. A choice goes only to updateSelectedPeptide and comes back
                    // through state.
                    val peptideData = state.value.peptideData

                    Text(
                        "Peptide",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )

                    // The label takes weight(1f), so the unweighted dropdown is measured first at
                    // 61% of the row's inner width, and the label gets what remains. With a 340dp
                    // card, the inner width is 300dp, the dropdown gets about 183dp and the label
                    // about 117dp.
                    CustomDropdown(
                        data = peptideData,
                        select = { model.updateSelectedPeptide(it) },
                        selected = state.value.selectedData,
                        modifier = Modifier
                            .fillMaxWidth(fraction = 0.61f)
                    )
                }

                Spacer(Modifier.height(12.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(getDualThemeColor(Gray181C13, Color.White))
                        .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        "Site Name",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )

                    // This is a controlled field. It shows state.name, so a keystroke appears only
                    // once updateName has written it back into the state.
                    CustomTextField(
                        value = state.value.name,
                        onTextChanged = { model.updateName(it) },
                        hint = "E.g., Left Abdomen",
                        keyboardType = KeyboardType.Text,
                        modifier = Modifier.fillMaxWidth(fraction = 0.61f)
                    )
                }

                Spacer(Modifier.height(12.dp))

                // Body area and position share one card together with the hint row above them,
                // unlike the single-row cards.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(getDualThemeColor(Gray181C13, Color.White))
                        .padding(20.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The contentDescription is null because the text beside the icon carries
                        // the message.
                        Icon(
                            painter =  painterResource(R.drawable.warning_outline),
                            contentDescription = null,
                            tint = getDualThemeColor(GreenF2FDD4, Green2A6D08),
                            modifier = Modifier
                                .size(24.dp)
                        )

                        Spacer(Modifier.width(10.dp))

                        Text(
                            "Add the position of the body part here.",
                            color = getDualThemeColor(GreenF2FDD4, Green2A6D08),
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Italic,
                            lineHeight = 21.sp
                        )
                    }

                    Spacer(Modifier.height(16.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            "Body Area",
                            modifier = Modifier.weight(1f),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp
                        )

                        val bodyArea = state.value.bodyArea

                        // This works like the peptide dropdown, but with the bodyArea list,
                        // selectedBodyArea and updateBodyArea.
                        CustomDropdown(
                            data = bodyArea,
                            select = { model.updateBodyArea(it) },
                            selected = state.value.selectedBodyArea,
                            modifier = Modifier
                                .fillMaxWidth(fraction = 0.61f)
                        )
                    }

                    Spacer(Modifier.height(16.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment =  Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Text(
                            "Position",
                            modifier = Modifier.weight(1f),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp
                        )

                        val position = state.value.position

                        // The options come from state.position, the highlight from
                        // selectedPosition, and each choice is sent to updatePosition.
                        CustomDropdown(
                            data = position,
                            select = { model.updatePosition(it) },
                            selected = state.value.selectedPosition,
                            modifier = Modifier
                                .fillMaxWidth(fraction = 0.61f)
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(getDualThemeColor(Gray181C13, Color.White))
                        .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        "Rest Period",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )

                    // KeyboardType.Number only picks the soft keyboard layout and does not filter
                    // typed or pasted text. Any string, including an empty one, reaches
                    // updateRestPeriod.
                    CustomTextField(
                        value = state.value.restPeriod,
                        onTextChanged = { model.updateRestPeriod(it) },
                        suffix = "In Days",
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier.fillMaxWidth(fraction = 0.61f),
                    )
                }
            }

            // The footer is drawn with 42dp rounded top corners on the surfaceContainer color, so
            // it sits as a panel below the scrolling fields.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = 42.dp,
                            topEnd = 42.dp,
                        )
                    )
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(top = 32.dp)
            ) {
                // The empty actionButton lambda means the Notes card shows nothing in its action
                // slot.
                CustomCard(
                    icon = R.drawable.notes,
                    title = "Notes",
                    modifier = Modifier
                        .padding(horizontal = 20.dp),
                    contentPadding = PaddingValues(12.dp),
                    actionButton = {}
                ) {
                    CustomTextField(
                        value = state.value.note,
                        onTextChanged = { model.updateNote(it) },
                        hint = "Write down your notes here",
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                Spacer(Modifier.height(16.dp))

                // navigationBarsPadding comes after the fixed padding, so the system navigation
                // bar inset is added below the 21dp bottom padding. Both sit inside the
                // background.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 21.dp)
                        .navigationBarsPadding(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Both buttons use weight(1f) with 8dp spacing, so in edit mode they split the
                    // row evenly. In create mode only the save button is composed, and it takes
                    // the full width.
                    if (state.value.id != null) {
                        CustomFilledButton(
                            text = "Delete",
                            onClick = { showDeleteDialog.value = true },
                            containerColor =  GreenE1FCAB,
                            modifier = Modifier.weight(1f),
                        )
                    }

                    CustomFilledButton(
                        text = if (state.value.id != null) "Save Changes" else "Save Injection Sites",
                        onClick = {
                            scope.launch {
                                // This passes the Container content receiver, the model, the
                                // context and the live State object. Because the State is passed
                                // rather than a snapshot, the save reads the values as they are
                                // when it runs.
                                saveInjectionSites(this@Container, model, context, state)
                            }
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * The preview relies on the default model argument, so it also gets its view model from
 * koinViewModel.
 */
@Preview
@Composable
private fun CreateInjectionSitesScreenPreview() {
    AppPreview {
        CreateInjectionSitesScreen()
    }
}
