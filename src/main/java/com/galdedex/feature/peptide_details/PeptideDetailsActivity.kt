/*
 * Hosts the peptide details screen: UI renders PeptideDetails with back closing the activity, and
 * onCreate passes the intent's peptide id to the Koin-injected view model.
 */
package com.galdedex.feature.peptide_details

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PeptideDetailsActivity : BaseActivity() {

    val viewModel: PeptideDetailsViewModel by viewModel()

    @Composable
    override fun UI(modifier: Modifier) {
        PeptideDetails(
            onBackClick = { finish() },
            modifier = modifier
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields -1, so only a supplied id starts a load.
        val peptideId = intent.getLongExtra(PEPTIDE_ID, -1L)
        if (peptideId != -1L) {
            viewModel.loadData(peptideId)
        }
    }

    companion object {
        const val PEPTIDE_ID = "peptide_id"
    }
}
