/*
 * Handles a finished download: on success it shows a message whose action opens the returned URI
 * as a PDF, on error it shows the error text in the snackbar, and in both cases it resets the
 * download state through the view model. Any other state leaves everything unchanged.
 */
package com.galdedex.feature.blend_peptide_result

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.State

import com.galdedex.R
import com.galdedex.component.ContainerScope
import com.galdedex.data.model.UiState
import com.galdedex.other.startActivityIfHandled

internal suspend fun downloadStateEffect(
    scope: ContainerScope,
    viewModel: BlendPeptideResultViewModel,
    state: State<BlendPeptideResultState>,
    context: Context
) {
    if (state.value.downloadState is UiState.Success) {
        val data = (state.value.downloadState as UiState.Success<Uri>).data
        scope.showMessage(
            "File downloaded successfully",
            "Open Here",
            {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(data, "application/pdf")
                // Without this flag the app that opens the file gets no read access to the URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                context.startActivityIfHandled(intent)
            },
            R.drawable.check_circle_outline,
        )

        viewModel.resetDownloadState()
    } else if (state.value.downloadState is UiState.Error) {
        scope.snackbarState.show((state.value.downloadState as UiState.Error).message)
        viewModel.resetDownloadState()
    }
}
