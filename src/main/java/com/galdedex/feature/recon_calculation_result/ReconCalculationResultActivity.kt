/*
 * Shows the recon calculation result screen and picks its data source from the launching Intent in
 * onCreate. With an ID extra, the view model loads a record by that ID. Otherwise it receives the
 * amount, dose, unit and name passed as extras. The edit flag only goes to the composable root.
 */
package com.galdedex.feature.recon_calculation_result

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.data.model.MassUnit
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReconCalculationResultActivity : BaseActivity() {

    companion object {
        const val ID = "id"
        const val IS_EDIT = "is_edit"
        const val PEPTIDE_AMOUNT_MG = "peptide_amount_mg"
        const val DESIRED_DOSE = "desired_dose"
        const val DESIRED_DOSE_UNIT = "desired_concentration_unit"
        const val NAME = "name"
    }

    val viewModel by viewModel<ReconCalculationResultViewModel>()

    @Composable
    override fun UI(modifier: Modifier) {
        ReconCalculationResultRoot(
            modifier,
            intent.getBooleanExtra(IS_EDIT, false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(ID)
        val peptideAmountMg = intent.getDoubleExtra(PEPTIDE_AMOUNT_MG, 0.0)
        val desiredDose = intent.getDoubleExtra(DESIRED_DOSE, 0.0)
        // The unit travels as an enum name. A missing one falls back to MG, but an unrecognised
        // name makes MassUnit.valueOf below throw IllegalArgumentException.
        val desiredDoseUnit = intent.getStringExtra(DESIRED_DOSE_UNIT) ?: MassUnit.MG.name
        val name = intent.getStringExtra(NAME) ?: ""
        // An ID takes priority: when it is present, the other extras are read but ignored.
        if (id != null) {
            viewModel.loadData(id)
        } else {
            viewModel.updateValue(
                peptideAmountMg = peptideAmountMg,
                desiredDose = desiredDose,
                desiredDoseUnit = MassUnit.valueOf(desiredDoseUnit),
                name = name
            )
        }
    }
}
