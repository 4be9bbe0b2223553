/*
 * A stateless Compose form for a peptide dose calculation. Every field value and unit comes in as
 * a parameter, and each edit goes back out through its matching callback, so the caller owns the
 * form state and must pass changes back before any field shows them. The only local state belongs
 * to one shared information modal: each of the three card info buttons overwrites that modal's
 * icon, title and text and sets it visible, and closing it only hides it. The syringe type
 * dropdown lists every SyringeType entry, and both peptide amount fields let the user switch
 * between MG and MCG as the suffix. Calculate calls submit with no arguments, so the caller must
 * compute from the state it already holds.
 */
package com.galdedex.feature.peptide_calculation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.component.ComponentInformationModal
import com.galdedex.component.CustomCard
import com.galdedex.component.CustomDropdown
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextField
import com.galdedex.component.DropdownModel
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.SyringeType
import com.galdedex.other.AppPreview
import com.galdedex.other.vibrate

/**
 * Numeric inputs arrive and leave as raw strings, so this composable does no parsing or
 * validation. A null type leaves the dropdown with nothing selected, showing its "Select Type"
 * hint.
 */
@Composable
fun PeptideCalculation(
    name: String,
    onNameChanged: (String) -> Unit,
    type: SyringeType?,
    onSyringeTypeSelected: (SyringeType) -> Unit,
    syringeUnit: String,
    onSyringeUnitChanged: (String) -> Unit,
    syringeTickMarks: String,
    onSyringeTickMarksChanged: (String) -> Unit,
    syringeVolume: String,
    onSyringeVolumeChanged: (String) -> Unit,
    vialWater: String,
    onVialWaterChanged: (String) -> Unit,
    vialPeptide: String,
    onVialPeptideChange: (String) -> Unit,
    vialPeptideUnit: MassUnit,
    changeVialPeptideUnit: (MassUnit) -> Unit,
    desiredAmount: String,
    onDesiredAmountChanged: (String) -> Unit,
    desiredAmountUnit: MassUnit,
    changeDesiredAmountUnit: (MassUnit) -> Unit,
    submit: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once during composition, because the click lambdas that call vibrate and getString run
    // outside composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // This starting paragraph never appears. showInformation starts false, and every path that
    // sets it true also replaces information in the same click, before the next recomposition.
    var information by remember {
        mutableStateOf(
            "Amino-1MQ is a fascinating compound that has gained attention for " +
                    "its potential benefits in enhancing metabolic health. This " +
                    "molecule is known for its role in supporting energy levels " +
                    "and improving overall physical performance. Whether you're " +
                    "an athlete looking to boost your training or someone " +
                    "interested in optimizing your wellness, Amino-1MQ could " +
                    "be a valuable addition to your regimen."
        )
    }
    // Controls whether the shared modal is visible. Only the info buttons set it true, and only
    // the modal's onClose sets it false.
    var showInformation by remember { mutableStateOf(false) }
    // Defaults to the syringe drawable and an empty title. Both are overwritten by whichever info
    // button opens the modal.
    var iconRes by remember { mutableStateOf(R.drawable.syringe) }
    var title by remember { mutableStateOf("") }
    // Remembered with no key, so the list is built once while this composable stays in
    // composition. Its order follows SyringeType.entries, and each label is the entry's
    // displayText.
    val dropdownItems = remember {
        SyringeType.entries.map { DropdownModel(it.displayText, it) }
    }
    // Keyed on type, so the selected model is rebuilt only when the caller passes a different
    // type. A null type yields a null selection.
    val model = remember(type) {
        type?.let { DropdownModel(it.displayText, it) }
    }

    // This one modal serves all three info buttons. onClose only clears the flag, so the last
    // icon, title and text stay in state until another button overwrites them.
    ComponentInformationModal(
        show = showInformation,
        icon = iconRes,
        title = title,
        content = information,
        onClose = { showInformation = false }
    )

    // The caller's modifier is applied only to this outer column. The cards and the button are
    // spaced 16dp apart.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        //region : Peptide Name
        CustomCard(R.drawable.syringe, "Peptide Name") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Uses a text keyboard, unlike the numeric fields in the other cards, because this
                // value is a free-form name.
                CustomTextField(
                    value = name,
                    onTextChanged = onNameChanged,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardType = KeyboardType.Text,
                    hint = "Enter a peptide name"
                )
            }
        }
        //endregion

        //region : Syringe Details
        CustomCard(R.drawable.syringe, "Syringe Details", actionButton = {
            IconButton(
                onClick = {
                    vibrate(context)
                    iconRes = R.drawable.syringe
                    title = "Syringe Details"
                    showInformation = true
                    information = context.getString(R.string.syringe_information)
                }
            ) {
                // The content description names the card for accessibility. The button's click
                // vibrates, then loads the syringe icon, title and syringe_information string into
                // the shared modal and shows it.
                Icon(Icons.Outlined.Info, "Syringe Details Information")
            }
        }) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // In each row, the field takes 61% of the row width and the weighted label gets
                // what remains after the 12dp gap. For example, a 300dp row gives a 183dp field, a
                // 12dp gap and a 105dp label.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Type",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )
                    // Selecting an item only forwards its SyringeType to the caller. The dropdown
                    // shows the new choice after the caller passes it back as type and model is
                    // recomputed.
                    CustomDropdown(
                        data = dropdownItems,
                        select = { onSyringeTypeSelected(it.data) },
                        selected = model,
                        modifier = Modifier.fillMaxWidth(0.61f),
                        hint = "Select Type"
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Units",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )
                    // Units and Tick Marks have no suffix, while Volume below is labelled in ml.
                    CustomTextField(
                        value = syringeUnit,
                        onTextChanged = onSyringeUnitChanged,
                        modifier = Modifier.fillMaxWidth(0.61f),
                        keyboardType = KeyboardType.Number,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Tick Marks",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )
                    CustomTextField(
                        value = syringeTickMarks,
                        onTextChanged = onSyringeTickMarksChanged,
                        modifier = Modifier.fillMaxWidth(0.61f),
                        keyboardType = KeyboardType.Number
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Volume",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )
                    // The "ml" suffix is a fixed label with no dropdown, so the volume has no unit
                    // choice.
                    CustomTextField(
                        value = syringeVolume,
                        onTextChanged = onSyringeVolumeChanged,
                        modifier = Modifier.fillMaxWidth(0.61f),
                        keyboardType = KeyboardType.Number,
                        suffix = "ml"
                    )
                }
            }
        }
        //endregion

        //region : Vial Details
        CustomCard(R.drawable.tube, "Vial Details", actionButton = {
            IconButton(
                onClick = {
                    vibrate(context)
                    iconRes = R.drawable.tube
                    title = "Vial Details"
                    showInformation = true
                    information = context.getString(R.string.vial_details_information)
                }
            ) {
                // The vial card's info button follows the same pattern as the syringe card's,
                // using the tube drawable and the vial_details_information string.
                Icon(Icons.Outlined.Info, "Vial Details Information")
            }
        }) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Water",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )
                    // Water is also fixed to ml, so only the peptide mass in this card has a
                    // selectable unit.
                    CustomTextField(
                        value = vialWater,
                        onTextChanged = onVialWaterChanged,
                        modifier = Modifier.fillMaxWidth(0.61f),
                        keyboardType = KeyboardType.Number,
                        suffix = "ml"
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Peptide",
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )
                    // Only MG and MCG are offered, and each is labelled by its lowercased enum
                    // name: MG shows as "mg" and MCG as "mcg".
                    val unitItems = remember {
                        listOf(MassUnit.MG, MassUnit.MCG).map {
                            DropdownModel(
                                it.name.lowercase(),
                                it
                            )
                        }
                    }
                    // The suffix text is derived from vialPeptideUnit, and changeSuffix only
                    // forwards the chosen MassUnit. The visible unit therefore changes only after
                    // the caller updates vialPeptideUnit.
                    CustomTextField(
                        value = vialPeptide,
                        onTextChanged = onVialPeptideChange,
                        modifier = Modifier.fillMaxWidth(0.61f),
                        keyboardType = KeyboardType.Number,
                        suffix = vialPeptideUnit.name.lowercase(),
                        suffixDropdown = unitItems,
                        changeSuffix = { changeVialPeptideUnit(it.data) }
                    )
                }
            }
        }
        //endregion

        //region : Amount Desired
        CustomCard(R.drawable.bottle, "Amount Desired", actionButton = {
            IconButton(
                onClick = {
                    vibrate(context)
                    iconRes = R.drawable.bottle
                    title = "Amount Desired"
                    showInformation = true
                    information = context.getString(R.string.desired_amount_information)
                }
            ) {
                // Opens the shared modal with the bottle drawable and the
                // desired_amount_information string.
                Icon(Icons.Outlined.Info, "Amount Desired Information")
            }
        }) {
            // This card holds a single row directly, with no inner column, because it has only one
            // field.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Peptide",
                    modifier = Modifier.weight(1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp
                )
                // This list is remembered separately from the vial card's list, in its own slot,
                // although it holds the same two units with the same labels.
                val unitItems = remember {
                    listOf(MassUnit.MG, MassUnit.MCG).map {
                        DropdownModel(it.name.lowercase(), it)
                    }
                }
                // Follows the same rule as the vial peptide field: the suffix shows
                // desiredAmountUnit lowercased and changes only after changeDesiredAmountUnit
                // feeds the new unit back.
                CustomTextField(
                    value = desiredAmount,
                    onTextChanged = onDesiredAmountChanged,
                    modifier = Modifier.fillMaxWidth(0.61f),
                    keyboardType = KeyboardType.Number,
                    suffix = desiredAmountUnit.name.lowercase(),
                    suffixDropdown = unitItems,
                    changeSuffix = { changeDesiredAmountUnit(it.data) }
                )
            }
        }
        //endregion

        Box(modifier = Modifier.fillMaxWidth())

        // The empty Box above has zero height but still counts as a column child for spacedBy.
        // That puts this button 32dp (16 + 0 + 16) below the last card instead of 16dp.
        CustomFilledButton("Calculate", onClick = submit, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Renders the form in its empty state: blank strings, no syringe type and MG for both units.
 */
@Preview(showBackground = true)
@Composable
private fun PeptideCalculationPreview() {
    // AppPreview wraps the form so the preview renders inside that shared preview setup.
    AppPreview {
        // Every callback is a no-op, so typing or selecting in the preview never changes what is
        // shown.
        PeptideCalculation(
            name = "",
            onNameChanged = {},
            type = null,
            onSyringeTypeSelected = {},
            syringeUnit = "",
            onSyringeUnitChanged = {},
            syringeTickMarks = "",
            onSyringeTickMarksChanged = {},
            syringeVolume = "",
            onSyringeVolumeChanged = {},
            vialWater = "",
            onVialWaterChanged = {},
            vialPeptide = "",
            onVialPeptideChange = {},
            vialPeptideUnit = MassUnit.MG,
            changeVialPeptideUnit = {},
            desiredAmount = "",
            onDesiredAmountChanged = {},
            desiredAmountUnit = MassUnit.MG,
            changeDesiredAmountUnit = {},
            submit = {}
        )
    }
}
