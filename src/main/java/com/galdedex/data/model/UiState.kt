package com.galdedex.data.model

/**
 * Reusable sealed class for handling async state cleanly
 */
sealed class UiState<out T> {
    /**
     * Nothing plus out T lets these stand in for any UiState<T>.
     */
    object Idle : UiState<Nothing>()
    object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
