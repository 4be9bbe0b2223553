/*
 * Shows a form for a reconstitution name, a peptide amount in milligrams and a desired dose with a
 * selectable unit. When the button is pressed, it checks those inputs and opens
 * ReconCalculationResultActivity with the parsed values. The form reads
 * ReconCalculationViewModel's state as Compose state, and each field writes its edits back through
 * a view model update method, so the screen shows whatever the view model holds. Validation stops
 * at the first failure and reports it through showMessage. No result is computed here; only the
 * checked inputs are passed on as intent extras.
 */
package com.galdedex.feature.recon_calculation

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.CustomCard
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextField
import com.galdedex.data.model.MassUnit
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.vibrate
import org.koin.androidx.compose.koinViewModel

/**
 * showMessage defaults to a no-op, so a caller that leaves it out gets no feedback when input is
 * rejected.
 */
@Composable
fun ReconCalculation(
    modifier: Modifier = Modifier,
    viewModel: ReconCalculationViewModel = koinViewModel(),
    showMessage: (String) -> Unit = {},
) {
    // Because state is a delegated property, the click handler reads the current value at press
    // time rather than the value from when the lambda was created.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    Column(
        modifier = modifier
            .fillMaxSize()
    ) {

        CustomCard(
            icon = R.drawable.recon,
            title = "Reconst. Name"
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The name is stored as raw text, and a blank name is only caught when the button
                // is pressed.
                CustomTextField(
                    value = state.name,
                    onTextChanged = { viewModel.updateName(it) },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardType = KeyboardType.Text,
                    hint = "Enter a reconst. name",
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(color = MaterialTheme.colorScheme.surfaceContainer)
                .padding(all = 20.dp)
        ) {
            Text(
                text = "Peptide Amount",
                fontSize = 16.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.W500,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The amount stays a string in state, so partial input such as "5," can be typed, and
            // parsing is left to the click handler.
            CustomTextField(
                value = state.peptideAmountMg,
                onTextChanged = viewModel::updatePeptideAmount,
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Number,
                hint = "e.g. 5",
                suffix = "Milli Gram",
                suffixPadding = PaddingValues(top = 12.dp, end = 14.dp, bottom = 12.dp),
                suffixInnerPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                suffixTextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.W500)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "Desired Dose",
                fontSize = 16.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.W500,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The suffix shows the display value of the selected unit. Choosing an entry from
            // desiredDoseUnitList calls updateDesiredDoseUnit, which changes the unit the result
            // screen will receive.
            CustomTextField(
                value = state.desiredDose,
                onTextChanged = viewModel::updateDesiredDose,
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Number,
                hint = "e.g. 2",
                suffix = state.desiredDoseUnit.displayValue,
                suffixDropdown = state.desiredDoseUnitList,
                changeSuffix = viewModel::updateDesiredDoseUnit,
                suffixPadding = PaddingValues(top = 12.dp, end = 14.dp, bottom = 12.dp),
                suffixInnerPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                suffixTextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.W500)
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        // On success this logs an analytics event, then sends the amount and dose as doubles, the
        // unit's data name as a string, and the name as extras.
        CustomFilledButton(
            onClick = {
                vibrate(context)
                if (state.name.isBlank()) {
                    // The checks run in order: name, then amount, then dose. Each failure returns
                    // from the lambda, so only the first problem is reported.
                    showMessage("Please enter a reconst. name")
                    return@CustomFilledButton
                }
                val peptideAmount = state.peptideAmountMg
                    .replace(oldValue = ",", newValue = ".")
                    .toDoubleOrNull()
                if (peptideAmount == null) {
                    // This is reached for empty or non-numeric text after commas become dots. For
                    // example, "5,5" parses as 5.5, but "5,5,5" becomes "5.5.5" and gives null.
                    showMessage("Please enter reconst. amount")
                    return@CustomFilledButton
                }
                if (peptideAmount <= 0.0) {
                    // Zero and negative amounts parse but are rejected, so only values above 0.0
                    // go forward.
                    showMessage("Please enter a valid reconst. amount")
                    return@CustomFilledButton
                }
                val desiredDose = state.desiredDose
                    .replace(oldValue = ",", newValue = ".")
                    .toDoubleOrNull()
                if (desiredDose == null) {
                    // The dose is parsed the same comma-tolerant way as the amount, so "2,5" is
                    // read as 2.5.
                    showMessage("Please enter desired dose")
                    return@CustomFilledButton
                }
                if (desiredDose <= 0.0) {
                    // Like the amount, the dose must be strictly positive. A dose of 0 stops here,
                    // and the intent is never built.
                    showMessage("Please enter a valid desired dose")
                    return@CustomFilledButton
                }
                Firebase.analytics.logEvent("Calculate_reconstituition_clicked", null)
                val intent = Intent(context, ReconCalculationResultActivity::class.java)
                intent.putExtra(ReconCalculationResultActivity.PEPTIDE_AMOUNT_MG, peptideAmount)
                intent.putExtra(ReconCalculationResultActivity.DESIRED_DOSE, desiredDose)
                intent.putExtra(ReconCalculationResultActivity.DESIRED_DOSE_UNIT, state.desiredDoseUnit.data.name)
                intent.putExtra(ReconCalculationResultActivity.NAME, state.name)
                context.startActivity(intent)
            },
            modifier = Modifier.fillMaxWidth(),
            text = "Calculate BAC Water"
        )
    }
}

@Preview
@Composable
private fun ReconCalculationPreview() {
    AppPreview {
        // This uses the default arguments, so the view model comes from koinViewModel and any
        // validation message is dropped.
        ReconCalculation()
    }
}
