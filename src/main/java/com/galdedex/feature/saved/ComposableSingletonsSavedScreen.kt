package com.galdedex.feature.saved

import androidx.compose.runtime.Composable

// Content that shows SavedScreen with default data and no-op callbacks.
internal val savedScreenPreviewContent: @Composable () -> Unit = {
    SavedScreen(
            onDismiss = {},
            onRetry = {},
            onClose = {},
            onQueryChange = {},
            onSaveUri = {})
}
