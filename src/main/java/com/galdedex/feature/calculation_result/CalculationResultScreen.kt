/*
 * Shows the result of a peptide dose calculation: a dose graph, notes, syringe, vial and
 * desired-amount details, and optional remove, schedule, print and save actions. All data and
 * actions come in from the caller, so the screen only reads the model and reports user actions
 * through callbacks. The only state it keeps itself is which dialog or info modal is open and what
 * the info modal shows. When the model is null, every value falls back to "-" and the graph to
 * zero. Each info button fills in the modal's icon, title and text before opening it.
 */
package com.galdedex.feature.calculation_result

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.component.BackButton
import com.galdedex.component.ComponentInformationModal
import com.galdedex.component.CustomCard
import com.galdedex.component.CustomDialog
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextButton
import com.galdedex.component.CustomTextField
import com.galdedex.component.DoseGraph
import com.galdedex.component.InformationCard
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.formatDecimal
import com.galdedex.other.theme.gray13160F
import com.galdedex.other.theme.gray1F221B
import com.galdedex.other.theme.greenF5F9F3
import com.galdedex.other.vibrate

/**
 * Stateless result screen. The id decides whether "Remove" appears, data supplies every displayed
 * value, and note/onNoteChange hoist the notes text to the caller. showScheduleButton and
 * showActionButton toggle the schedule button and the bottom save bar. contentPadding is applied
 * inside the full-size root, so outer scaffold insets push the content rather than the background.
 */
@Composable
fun CalculationResultScreen(
    id: String?,
    back: () -> Unit,
    data: PeptideCalculationModel?,
    note: String,
    onNoteChange: (String) -> Unit,
    delete: () -> Unit,
    save: () -> Unit,
    print: () -> Unit,
    modifier: Modifier = Modifier,
    showScheduleButton: Boolean = false,
    showActionButton: Boolean = true,
    onScheduleButtonClick: () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues()
) {

    // Initial modal text. Every info button assigns infoDescription in the same click that sets
    // showInfoModal, so this text is replaced before the modal is first drawn.
    var infoDescription by remember { mutableStateOf("Amino-1MQ is a fascinating compound that has gained attention for its potential benefits in enhancing metabolic health. This molecule is known for its role in supporting energy levels and improving overall physical performance. Whether you're an athlete looking to boost your training or someone interested in optimizing your wellness, Amino-1MQ could be a valuable addition to your regimen.") }
    // Shared by all three info buttons: only one info modal exists, and each button rewrites its
    // icon, title and description before setting this flag.
    var showInfoModal by remember { mutableStateOf(value = false) }
    // Starts as the syringe icon and is overwritten by whichever info button is tapped, so the
    // modal always shows the icon of the last card opened.
    var infoIcon by remember { mutableStateOf(value = R.drawable.syringe) }
    // Starts empty, like the icon, and is set by each info button to that card's heading.
    var infoTitle by remember { mutableStateOf(value = "") }
    // Drives the confirmation dialog. "Remove" sets it true, and every dialog outcome (dismiss,
    // cancel, confirm) sets it back to false.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Captured here because the info-button click lambdas run outside composition and need a
    // Context for getString and vibrate.
    val context = LocalContext.current

    // Confirm calls delete() before closing the dialog, so the caller's delete runs even if it
    // navigates away as a result. The dialog is declared before the content but controls its own
    // visibility through show.
    CustomDialog(
        show = showDeleteDialog,
        onDismiss = { showDeleteDialog = false },
        title = "Are you sure you want to\nremove this Item?",
        message = "This item will be permanently removed.",
        onConfirm = { delete(); showDeleteDialog = false },
        onCancel = { showDeleteDialog = false },
        icon = R.drawable.trash
    )

    // One modal reused for every details card. Its content is whatever the most recent info button
    // wrote into the remembered state, and onClose only hides it, leaving the last values in
    // place.
    ComponentInformationModal(
        show = showInfoModal,
        icon = infoIcon,
        title = infoTitle,
        content = infoDescription,
        onClose = { showInfoModal = false }
    )

    // The caller's modifier is chained after fillMaxSize, and contentPadding is applied last, so
    // the padding insets the children without shrinking the root.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
            .padding(paddingValues = contentPadding)
    ) {
        // weight(1f) gives the scrolling area all height left over after the bottom action row.
        // This keeps the save bar pinned below the scrollable content instead of scrolling with
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState()),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                BackButton(onClick = back)

                // "Remove" is shown only when an id is passed. With id = null, as in the preview,
                // the header holds just the back button, and SpaceBetween leaves it at the start.
                if (id != null) {
                    CustomTextButton(
                        "Remove", onClick = { showDeleteDialog = true }
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // With a model, the needle value is the model's syringe ticks converted to Float, and
            // the vial total is formatted by formatDecimal. With data = null, the graph shows 0f,
            // a "-" total, and a scale of 100. A model whose syringe reports maxUnit = 50 gets a
            // 50-unit scale instead.
            DoseGraph(
                value = data?.calculateSyringeTicks()?.toFloat() ?: 0f,
                totalVial = data?.let { formatDecimal(value = it.calculateDoseInVial()) }
                    ?: "-",
                modifier = Modifier
                    .padding(horizontal = 20.dp),
                maxScale = data?.syringeDetails?.maxUnit ?: 100
            )

            // The spacer sits inside the condition, so hiding the schedule button also removes its
            // 24dp gap.
            if (showScheduleButton) {
                Spacer(modifier = Modifier.height(24.dp))
                CustomFilledButton(
                    text = "Add this to schedule",
                    onClick = onScheduleButtonClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    leadingIcon = R.drawable.plus
                )
            }

            // Separates the graph (or schedule button) from the rounded details sheet below.
            Spacer(modifier = Modifier.height(32.dp))

            // Details sheet. Clipping before the background makes the surfaceContainer colour
            // follow the 42dp top corners, and the padding is applied last so it insets the cards
            // inside the coloured area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 42.dp,
                            topEnd = 42.dp
                        )
                    )
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(horizontal = 20.dp, vertical = 32.dp)
            ) {
                // Header row. The "Details" title takes weight 1f, which pushes the print action
                // to the trailing edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        modifier = Modifier
                            .weight(weight = 1f),
                        text = "Details",
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 26.sp
                    )

                    // Print action. The clip comes before clickable so the ripple follows the 8dp
                    // rounded shape. Padding comes after clickable, so the padded area is also
                    // tappable.
                    Row(
                        modifier = Modifier
                            .clip(shape = RoundedCornerShape(size = 8.dp))
                            .clickable {
                                // Only forwards the tap; producing the PDF is left entirely to the
                                // caller.
                                print()
                            }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(space = 4.dp)
                    ) {
                        // Decorative icon with a null contentDescription, because the adjacent
                        // "Print PDF" text already labels the action.
                        Icon(
                            painter = painterResource(id = R.drawable.print_outline),
                            contentDescription = null,
                            modifier = Modifier
                                .size(size = 18.dp)
                        )

                        Text(
                            text = "Print PDF",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The notes field is fully controlled by the caller. It displays the note
                // parameter and reports edits through onNoteChange, and the screen keeps no copy
                // of its own. If the caller does not pass the new text back, typed text is not
                // reflected.
                CustomCard(
                    icon = R.drawable.notes,
                    title = "Notes",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = getDualThemeColor(
                        dark = gray13160F,
                        light = Color.White
                    ),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    CustomTextField(
                        value = note,
                        onTextChanged = onNoteChange,
                        hint = "Write down your notes here"
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Syringe card. Its info button sets the modal's icon, title and string resource,
                // opens it, and vibrates through the shared helper, in the same pattern as the
                // vial and amount cards below.
                CustomCard(
                    icon = R.drawable.syringe,
                    title = "Syringe Details",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = getDualThemeColor(
                        dark = gray13160F,
                        light = Color.White
                    ),
                    shape = RoundedCornerShape(16.dp),
                    actionButton = {
                        IconButton(
                            onClick = {
                                infoIcon = R.drawable.syringe
                                infoTitle = "Syringe Details"
                                showInfoModal = true
                                infoDescription = context.getString(R.string.syringe_information)
                                vibrate(context)
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(size = 18.dp)
                            )
                        }
                    }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each syringe field is shown raw via toString (unlike the vial total,
                        // which uses formatDecimal). It falls back to "-" when either the model or
                        // its syringeDetails is null.
                        InformationCard(
                            image = null,
                            value = data?.syringeDetails?.name ?: "-",
                            title = "Type",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )

                        // Shows the maximum unit count as a plain integer string. This same value
                        // sets the DoseGraph scale above, where it defaults to 100 instead of "-".
                        InformationCard(
                            image = null,
                            value = data?.syringeDetails?.maxUnit?.toString() ?: "-",
                            title = "Units",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Tick count of the syringe, printed unformatted. The two-per-row layout
                        // with weight 1f gives each card half the row width minus the 12dp gap.
                        InformationCard(
                            image = null,
                            value = data?.syringeDetails?.tick?.toString() ?: "-",
                            title = "Tick Marks",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )

                        // Syringe volume is shown with Kotlin's default number formatting, not
                        // formatDecimal, so its digits depend on the stored numeric type.
                        InformationCard(
                            image = null,
                            value = data?.syringeDetails?.maxMl?.toString() ?: "-",
                            title = "Volume (ml)",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Vial card. Its info button follows the same pattern as the syringe card but
                // loads the vial-details string and the tube icon.
                CustomCard(
                    icon = R.drawable.tube,
                    title = "Vial Details",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = getDualThemeColor(
                        dark = gray13160F,
                        light = Color.White
                    ),
                    shape = RoundedCornerShape(16.dp),
                    actionButton = {
                        IconButton(
                            onClick = {
                                infoIcon = R.drawable.tube
                                infoTitle = "Vial Details"
                                showInfoModal = true
                                infoDescription = context.getString(R.string.vial_details_information)
                                vibrate(context)
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(size = 18.dp)
                            )
                        }
                    }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Water volume of the vial as a raw string, or "-" when the model or its
                        // vialDetails is missing.
                        InformationCard(
                            image = null,
                            value = data?.vialDetails?.waterMl?.toString() ?: "-",
                            title = "Water (ml)",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )

                        // Peptide mass in the vial, shown with the same null fallback as the water
                        // volume beside it.
                        InformationCard(
                            image = null,
                            value = data?.vialDetails?.peptideMg?.toString() ?: "-",
                            title = "Peptide (mg)",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Amount card. Its info title, "Amount Desired Details", differs from the card
                // heading, so the modal title does not simply repeat the card.
                CustomCard(
                    icon = R.drawable.bottle,
                    title = "Amount Desired",
                    contentPadding = PaddingValues(12.dp),
                    containerColor = getDualThemeColor(
                        dark = gray13160F,
                        light = Color.White
                    ),
                    shape = RoundedCornerShape(16.dp),
                    actionButton = {
                        IconButton(
                            onClick = {
                                infoIcon = R.drawable.bottle
                                infoTitle = "Amount Desired Details"
                                showInfoModal = true
                                infoDescription = context.getString(R.string.desired_amount_information)
                                vibrate(context)
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(size = 18.dp)
                            )
                        }
                    }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The desired amount comes from the model's getDesiredAmountMg() rather
                        // than a stored field. The "-" fallback only applies when data is null, or
                        // if that call returns null.
                        InformationCard(
                            image = null,
                            value = data?.getDesiredAmountMg()?.toString() ?: "-",
                            title = "Peptide (mg)",
                            modifier = Modifier
                                .weight(weight = 1f),
                            containerColor = getDualThemeColor(
                                dark = gray1F221B,
                                light = greenF5F9F3
                            )
                        )

                        // An empty weighted Box that takes the second half of the row, so the
                        // single amount card keeps the same half width as the two-card rows above.
                        Box(
                            modifier = Modifier
                                .weight(weight = 1f)
                        )
                    }
                }
            }
        }

        // The action bar sits outside the scroll column, so it stays visible at the bottom.
        // Setting showActionButton to false lets the scroll area take the full height.
        if (showActionButton) {
            // The background comes before the padding and navigationBarsPadding, so the surface
            // colour extends under the navigation-bar inset. The fixed 21dp bottom padding is
            // added on top of that inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.surfaceContainer)
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 21.dp)
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only forwards the tap, and weight(1f) stretches the single button across the
                // row.
                CustomFilledButton(
                    text = "Save result",
                    onClick = { save() },
                    modifier = Modifier
                        .weight(weight = 1f)
                )
            }
        }
    }
}

/**
 * Preview of the empty state. With id and data null and the optional buttons at their defaults, it
 * shows no Remove button, a zero graph on a 100-unit scale, "-" in every card, and the save bar.
 */
@Composable
@Preview
private fun CalculationResultScreenPreview() {
    AppPreview {
        CalculationResultScreen(
            id = null,
            back = {},
            data = null,
            note = "",
            onNoteChange = {},
            delete = {},
            save = {},
            print = {}
        )
    }
}
