/*
 * Immutable feedback form state: the two input texts plus submission status, which starts at Idle.
 */
package com.galdedex.feature.feedback

import com.galdedex.data.model.UiState

data class FeedbackState(
    val email: String = "",
    val feedback: String = "",
    val submitState: UiState<Unit> = UiState.Idle
)
