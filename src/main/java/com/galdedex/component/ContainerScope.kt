/*
 * ContainerScope is the receiver for Container's content and exposes the snackbar state and
 * showMessage. The String extension takes icon before action and passes icon on as leadingIcon.
 */
package com.galdedex.component

@ContainerScopeMarker
interface ContainerScope {
    val snackbarState: SnackbarState
    fun showMessage(
        message: String,
        actionText: String? = null,
        action: (() -> Unit)? = null,
        leadingIcon: Int? = null,
    )

    /** Shows this text in the snackbar, as showMessage(this, ...) does. */
    fun String.showMessage(actionText: String? = null, icon: Int? = null, action: (() -> Unit)? = null) =
        showMessage(this, actionText, action, icon)
}
