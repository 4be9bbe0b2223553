package com.galdedex.component

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * No method resets message to null, so once show() runs it stays set until replaced.
 */
class SnackbarState {
    private val _message = mutableStateOf<String?>(null)
    val message: State<String?> get() = _message

    private val _isError = mutableStateOf<Boolean>(false)
    val isError: State<Boolean> get() = _isError

    // Toggled on every show() so observers react even when the same message is shown again
    var updateState by mutableStateOf(false)
        private set

    fun show(message: String, isError: Boolean = false) {
        _message.value = message
        _isError.value = isError
        updateState = !updateState
    }

    /**
     * True after the first show() call, whatever isError was.
     */
    fun isNotEmpty(): Boolean = _message.value != null

}
