/*
 * Helpers that the dashboard screen calls to set the home pager's start page and to turn a
 * finished PDF download into a message. showDownloadResult reads the download state once. On
 * success it resets the state and shows a message whose action opens the file. On error it shows
 * the error text in the snackbar and resets. Any other state does nothing.
 */
package com.galdedex.feature.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.State

import com.galdedex.R
import com.galdedex.component.ContainerScope
import com.galdedex.data.model.UiState
import com.galdedex.feature.calculation_result.CalculateResultState
import com.galdedex.feature.calculation_result.CalculateResultViewModel
import com.galdedex.feature.home.HomeViewModel
import com.galdedex.other.startActivityIfHandled

internal fun selectInitialPage(viewModel: HomeViewModel, initialPage: Int) {
    viewModel.updateSelectedPage(initialPage)
}

internal fun showDownloadResult(
    viewModel: CalculateResultViewModel,
    container: ContainerScope,
    state: State<CalculateResultState>,
    context: Context
) {
    // Resetting the state keeps the same result from being shown again on a later call.
    if (state.value.downloadState is UiState.Success) {
        viewModel.resetDownloadState()
        val uri = (state.value.downloadState as UiState.Success<Uri>).data
        // The action lets the viewer read the Uri and keeps it out of the back stack.
        container.showMessage(
            "File downloaded successfully",
            "Open Here",
            action = {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                context.startActivityIfHandled(intent)
            },
            leadingIcon = R.drawable.check_circle_outline
        )
    } else if (state.value.downloadState is UiState.Error) {
        container.snackbarState.show((state.value.downloadState as UiState.Error).message)
        viewModel.resetDownloadState()
    }
}
