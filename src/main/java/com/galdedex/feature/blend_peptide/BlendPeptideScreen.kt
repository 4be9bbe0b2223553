/*
 * Collects a blend calculation in a scrolling form and hands it on. The blend name, syringe and
 * peptide cards live in remembered Compose state, and each field edits that state in place.
 * Calculate validates in a fixed order, form-level checks first and then each card through
 * problem, and passes only the first failure to showMessage. When everything passes and
 * canCalculate agrees, each card becomes a PeptideCalculationModel, and the list goes with the
 * name and syringe to the result activity; otherwise the blend paywall opens. Amount fields accept
 * either a comma or a point as the decimal separator.
 */
package com.galdedex.feature.blend_peptide

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.component.CustomCard
import com.galdedex.component.CustomDropdown
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextButton
import com.galdedex.component.CustomTextField
import com.galdedex.component.DropdownModel
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultActivity
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.other.PaywallPlacement
import com.galdedex.other.vibrate

/**
 * Turns a comma into a point before parsing, so "2,5" and "2.5" both give 2.5. An empty field
 * gives null, and so does "1,000.5", which becomes "1.000.5".
 */
private fun String.amount() = replace(",", ".").toDoubleOrNull()

/** The first problem of a peptide card, in the single calculator's order and words, or null. */
private fun BlendPeptideItemState.problem(number: Int): String? = when {
    // The checks run in this order and stop at the first hit: name, water, desired amount, then
    // vial peptide. For example, blank water on the second card gives "Please enter vial water
    // (peptide 2)".
    name.isBlank() -> "Please enter peptide name"
    vialWaterMl.amount() == null -> "Please enter vial water"
    // The !! is reached only after the null case just above has failed. Zero and negative values
    // both get the "valid" message.
    vialWaterMl.amount()!! <= 0 -> "Please enter valid vial water"
    desiredAmount.amount() == null -> "Please enter desired amount"
    desiredAmount.amount()!! <= 0 -> "Please enter valid desired amount"
    vialPeptide.amount() == null -> "Please enter peptide amount"
    vialPeptide.amount()!! <= 0 -> "Please enter valid peptide amount"
    else -> null
}?.let { "$it (peptide $number)" }

/**
 * The blend form: a blend name, the syringe, and one card per peptide of the blend. Calculate opens
 * the blend result, or the blend paywall when [canCalculate] says no.
 */
@Composable
fun BlendPeptideScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    showMessage: (String) -> Unit = {},
    canCalculate: () -> Boolean = { false },
) {
    val context = LocalContext.current
    // State is kept with remember rather than rememberSaveable, so it survives recomposition but
    // not a configuration change.
    var name by remember { mutableStateOf("") }
    var syringe by remember { mutableStateOf<SyringeType?>(null) }
    // The form starts with two empty cards, the minimum that calculate accepts.
    val peptides = remember { mutableStateListOf(BlendPeptideItemState(), BlendPeptideItemState()) }
    // The dropdown lists are built once from the enum entries. A unit option shows the enum name
    // in lower case, so MG is shown as "mg".
    val syringes = remember { SyringeType.entries.map { DropdownModel(it.displayText, it) } }
    val units = remember { MassUnit.entries.map { DropdownModel(it.name.lowercase(), it) } }

    // vibrate runs on every press, before validation, so a rejected form still gives feedback.
    val calculate = {
        vibrate(context)
        val problem = when {
            // Form-level checks come first. After them the cards are checked in display order with
            // 1-based numbers, and the first card with a problem decides the message.
            name.isBlank() -> "Please enter blend name"
            syringe == null -> "Please select syringe type"
            // The Remove button is offered only while there are more than two cards, so in the
            // form as shown this guard acts as a backstop.
            peptides.size < 2 -> "Please add at least two peptides"
            else -> peptides.withIndex().firstNotNullOfOrNull { (i, p) -> p.problem(i + 1) }
        }
        if (problem != null) {
            // Only one message is shown per press, so the user fixes problems one at a time.
            showMessage(problem)
        } else if (canCalculate()) {
            // Each !! here holds only because the checks above have already ruled out a null
            // syringe and null amounts on every card. Moving this branch ahead of validation would
            // let them throw.
            val models = peptides.map {
                PeptideCalculationModel(
                    name = it.name,
                    syringeDetails = syringe!!,
                    vialDetails = VialDetails(it.vialWaterMl.amount()!!, it.vialPeptide.amount()!!, it.vialPeptideUnit.data),
                    desiredAmount = it.desiredAmount.amount()!!,
                    desiredAmountUnit = it.desiredAmountUnit.data,
                )
            }
            // The peptides go as a parcelable ArrayList. The syringe goes as its enum name, a
            // plain string, not as the enum itself.
            context.startActivity(
                Intent(context, BlendPeptideResultActivity::class.java)
                    .putParcelableArrayListExtra(BlendPeptideResultActivity.PEPTIDES, ArrayList(models))
                    .putExtra(BlendPeptideResultActivity.NAME, name)
                    .putExtra(BlendPeptideResultActivity.SYRINGE, syringe!!.name)
            )
        } else {
            // canCalculate defaults to false, so a caller that passes nothing always lands on the
            // paywall.
            context.startActivity(
                Intent(context, PaywallActivity::class.java)
                    .putExtra(PaywallActivity.PLACEMENT, PaywallPlacement.CALCULATE_BLEND_PAYWALL)
            )
        }
    }

    // Only the bottom of contentPadding is used. The sides are fixed at 20 dp and the top is zero.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = contentPadding.calculateBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            CustomCard(R.drawable.peptide, "Blend Name") {
                CustomTextField(value = name, onTextChanged = { name = it }, modifier = Modifier.fillMaxWidth(), hint = "Enter a blend name")
            }
        }
        item {
            CustomCard(R.drawable.syringe, "Syringe Type") {
                // selected rebuilds a DropdownModel from the chosen enum. Because DropdownModel is
                // a data class, this equals the matching entry of syringes by value.
                CustomDropdown(
                    data = syringes,
                    select = { syringe = it.data },
                    selected = syringe?.let { DropdownModel(it.displayText, it) },
                    modifier = Modifier.fillMaxWidth(),
                    hint = "Select Type",
                )
            }
        }
        // Rows are tracked by position. Each field edit replaces the card at its index with a copy
        // of BlendPeptideItemState, and because peptides is a snapshot state list, that
        // replacement recomposes the row.
        itemsIndexed(peptides) { index, peptide ->
            val update = { changed: BlendPeptideItemState -> peptides[index] = changed }
            // Remove is shown only while there are more than two cards, so the form cannot drop
            // below the two that calculate requires.
            CustomCard(
                R.drawable.tube,
                "Peptide ${index + 1}",
                actionButton = if (peptides.size > 2) {
                    { CustomTextButton("Remove", onClick = { peptides.removeAt(index) }, fontSize = 14.sp) }
                } else null,
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    BlendField("Name", peptide.name, { update(peptide.copy(name = it)) }, KeyboardType.Text)
                    // Water has a fixed ml suffix and no dropdown. The peptide and desired fields
                    // let the user switch the unit separately on each card.
                    BlendField("Water", peptide.vialWaterMl, { update(peptide.copy(vialWaterMl = it)) }, suffix = "ml")
                    BlendField(
                        "Peptide", peptide.vialPeptide, { update(peptide.copy(vialPeptide = it)) },
                        suffix = peptide.vialPeptideUnit.displayValue, units = units,
                        changeUnit = { update(peptide.copy(vialPeptideUnit = it)) },
                    )
                    BlendField(
                        "Desired", peptide.desiredAmount, { update(peptide.copy(desiredAmount = it)) },
                        suffix = peptide.desiredAmountUnit.displayValue, units = units,
                        changeUnit = { update(peptide.copy(desiredAmountUnit = it)) },
                    )
                }
            }
        }
        // There is no upper limit on cards. Each new card starts empty and is appended after the
        // existing ones.
        item {
            CustomFilledButton(
                "Add Peptide",
                onClick = { peptides.add(BlendPeptideItemState()) },
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = 14.dp),
                leadingIcon = R.drawable.plus_2,
            )
        }
        item { CustomFilledButton("Calculate", onClick = calculate, modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) }
    }
}

/** One labelled input of a peptide card, with an optional unit dropdown on its suffix. */
@Composable
private fun BlendField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Number,
    suffix: String = "",
    units: List<DropdownModel<MassUnit>> = emptyList(),
    changeUnit: (DropdownModel<MassUnit>) -> Unit = {},
) {
    // The input is fixed at 61% of the row width. The weighted label gets what remains, minus the
    // 12 dp gap.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.W500, lineHeight = 18.sp)
        CustomTextField(
            value = value,
            onTextChanged = onChange,
            modifier = Modifier.fillMaxWidth(0.61f),
            keyboardType = keyboardType,
            suffix = suffix,
            suffixDropdown = units,
            changeSuffix = changeUnit,
        )
    }
}
