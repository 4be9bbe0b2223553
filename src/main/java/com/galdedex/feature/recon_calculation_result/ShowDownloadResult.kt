/*
 * Acts on the current download state. Success shows a message whose action opens the PDF in
 * another app, and Error shows the error text in the snackbar. Both then call resetDownloadState,
 * and every other state does nothing.
 */
package com.galdedex.feature.recon_calculation_result

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.galdedex.R
import com.galdedex.component.ContainerScope
import com.galdedex.data.model.UiState
import com.galdedex.other.startActivityIfHandled

internal fun showDownloadResult(
    container: ContainerScope,
    viewModel: ReconCalculationResultViewModel,
    state: State<ReconCalculationResultState>,
    context: Context
) =
    when (val downloadState = state.value.downloadState) {
        is UiState.Success -> {
            val pdfUri = downloadState.data

            container.showMessage(
                message = "File downloaded successfully",
                actionText = "Open Here",
                action = {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(pdfUri, "application/pdf")
                        // The read grant lets the chosen viewer open the content Uri without
                        // holding its own permission for it.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // NO_HISTORY keeps the viewer out of the back stack once the user leaves
                        // it.
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    }

                    context.startActivityIfHandled(intent)
                },
                leadingIcon = R.drawable.check_circle_outline
            )

            viewModel.resetDownloadState()
        }

        is UiState.Error -> {
            container.snackbarState.show(downloadState.message)
            viewModel.resetDownloadState()
        }
        else -> {
            // No action needed
        }
    }
