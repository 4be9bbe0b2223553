/*
 * Keeps the feedback form in one StateFlow: edits copy in new field values, and submit sends the
 * current email and text through HttpRepository, mapping each emitted response into submitState
 * until resetSubmitState sets Idle again.
 */
package com.galdedex.feature.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.HttpRepository
import com.galdedex.other.mapToUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedbackViewModel(private val http: HttpRepository) : ViewModel() {

    private val _state = MutableStateFlow(FeedbackState())
    val state: StateFlow<FeedbackState> = _state.asStateFlow()

    /**
     * Prefills email from the signed-in Firebase user; a user without an address gets an empty
     * string.
     */
    init {
        val user = Firebase.auth.currentUser
        if (user != null) {
            _state.update { it.copy(email = user.email ?: "") }
        }
    }

    fun updateEmail(value: String)    = _state.update { it.copy(email = value) }
    fun updateFeedback(value: String) = _state.update { it.copy(feedback = value) }

    fun submit() {
        viewModelScope.launch {
            // Values are read once at launch, and each emitted response replaces submitState.
            http.sendFeedback(state.value.email, state.value.feedback)
                .collect { response ->
                    _state.update { it.copy(submitState = response.mapToUi { Unit }) }
                }
        }
    }

    fun resetSubmitState() = _state.update { it.copy(submitState = UiState.Idle) }
}
