/*
 * Shows a peptide calculation result that the launching intent supplies either as a parcelable
 * model or as an id, and hands it to the Koin-provided view model in onCreate. The Compose UI also
 * receives an edit flag read from the same intent.
 */
package com.galdedex.feature.calculation_result

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalculationResultActivity : BaseActivity() {

    val viewModel: CalculateResultViewModel by viewModel()

    @Composable
    override fun UI(modifier: Modifier) {
        val isEdit = intent.getBooleanExtra(IS_EDIT, false)
        CalculationResultRoot(modifier, viewModel, isEdit)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed overload; older versions fall back to the deprecated one,
        // which is why deprecation warnings are suppressed.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(DATA, PeptideCalculationModel::class.java)
        } else {
            intent.getParcelableExtra<PeptideCalculationModel>(DATA)
        }

        val id = intent.getStringExtra(ID)

        data?.let { viewModel.updateData(it) }

        // When both extras are present, updateData runs first and loadData runs after it.
        id?.let { viewModel.loadData(it) }

        // Nothing to show without either a model or an id
        if (data == null && id == null) {
            finish()
        }
    }

    companion object {
        /**
         * Callers must use these keys when putting extras into the launching intent.
         */
        const val DATA = "data"
        const val IS_EDIT = "is_edit"
        const val ID = "id"
    }

}
