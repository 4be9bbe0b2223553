/*
 * Collects a peptide blend from the launching intent and passes it to a Koin-injected view model,
 * then renders the blend result UI. onCreate reads the peptide list, name, syringe type and an
 * optional edit id, and pushes them into the view model. UI reads the edit flag and hands it to
 * the root composable, which picks the loading or result flow.
 */
package com.galdedex.feature.blend_peptide_result

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class BlendPeptideResultActivity : BaseActivity() {

    /**
     * Intent extra keys that a caller must use when starting this activity.
     */
    companion object {
        const val PEPTIDES = "peptides"
        const val NAME = "name"
        const val SYRINGE = "syringe"
        const val ID = "id"
        const val IS_EDIT = "is_edit"
    }


    val viewModel: BlendPeptideResultViewModel by viewModel()

    @Composable
    override fun UI(modifier: Modifier) {
        // The flag is read from the intent on each composition and is false when the extra is
        // absent.
        val isEdit = intent.getBooleanExtra(IS_EDIT, false)
        BlendPeptideResultRoot(modifier, isEdit = isEdit)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Both branches give an empty list when the extra is missing. The typed overload is only
        // available from TIRAMISU onward.
        val peptides: ArrayList<PeptideCalculationModel> =

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    PEPTIDES,
                    PeptideCalculationModel::class.java
                )
                    ?: arrayListOf()
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra(PEPTIDES) ?: arrayListOf()
            }

        val name = intent.getStringExtra(NAME) ?: ""
        // A missing extra falls back to "U100". valueOf throws IllegalArgumentException for any
        // string that matches no SyringeType constant.
        val syringeType = SyringeType.valueOf(intent.getStringExtra(SYRINGE) ?: "U100")
        val editId = intent.getStringExtra(ID)

        // Name and syringe type are set before the peptides or the saved blend are applied. When
        // both peptides and an id are present, both calls run.
        if (peptides.isNotEmpty() || editId != null) {
            viewModel.updateName(name)
            viewModel.updateSyringeType(syringeType)
            if (peptides.isNotEmpty()) viewModel.updateValue(peptides)
            if (editId != null) viewModel.loadBlendData(editId)
        }

    }
}
