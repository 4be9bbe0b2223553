/*
 * Container draws the caller's content in a Box with the theme background and lays a
 * CustomSnackbar over it. The content runs with a ContainerScope receiver whose showMessage writes
 * the action text, action and icon into remembered state and then shows the message through the
 * same snackbar state. Because these fields are kept once per Container, each call replaces the
 * values from the previous one.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@ContainerScopeMarker
@Composable
fun Container(
    modifier: Modifier = Modifier,
    snackbarModifier: Modifier = Modifier,
    content: @Composable ContainerScope.() -> Unit,
) {
    val snackbar = rememberSnackbarState()
    val coroutineScope = rememberCoroutineScope()
    var actionText by remember { mutableStateOf<String?>(null) }
    // Held as a non-null lambda so CustomSnackbar always gets something to call, and a null action
    // from a caller becomes a no-op.
    var action by remember { mutableStateOf<() -> Unit>({}) }
    var leadingIcon by remember { mutableStateOf<Int?>(null) }

    // The scope object is rebuilt on each recomposition, but it only reads and writes remembered
    // state, so every instance drives the same snackbar.
    val containerScope = object : ContainerScope {
        override val snackbarState: SnackbarState
            get() = snackbar

        override fun showMessage(
            message: String,
            tmpActionText: String?,
            tmpAction: (() -> Unit)?,
            tmpLeadingIcon: Int?,
        ) {
            coroutineScope.launch {
                // The fields are set before show so the snackbar appears with this call's action,
                // text and icon.
                actionText = tmpActionText
                action = tmpAction ?: {}
                leadingIcon = tmpLeadingIcon
                snackbar.show(message)
            }
        }
    }
    Box(
        modifier = modifier.background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        containerScope.content()
        // Declared after the content so it is drawn on top within the Box.
        CustomSnackbar(
            snackbar,
            snackbarModifier.padding(16.dp),
            action,
            icon = leadingIcon,
            actionText = actionText
        )
    }
}
