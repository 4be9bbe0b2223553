package com.galdedex.other

import com.galdedex.data.model.UiState
import com.galdedex.data.remote.response.ApiResponse
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The signed-in user, now and after every sign-in or sign-out. */
fun authStateChanged(auth: FirebaseAuth): Flow<FirebaseUser?> = callbackFlow {
    val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser) }
    auth.addAuthStateListener(listener)
    awaitClose { auth.removeAuthStateListener(listener) }
}

/** The screen state for an API answer; Empty carries no result and reads as Idle. */
fun <T, R> ApiResponse<T>.mapToUi(transform: (T) -> R): UiState<R> = when (this) {
    is ApiResponse.Success -> UiState.Success(transform(data))
    is ApiResponse.Error -> UiState.Error(message)
    ApiResponse.Loading -> UiState.Loading
    ApiResponse.Empty -> UiState.Idle
}
