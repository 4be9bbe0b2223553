/*
 * Holds the sign-in and sign-up screen state and runs email/password login, registration, Google
 * sign-in and password-reset requests against Firebase Auth. Input setters write into a single
 * AuthState flow, and a collector started in init writes derived validity flags back into that
 * same flow. Login, register and Google sign-in report their progress and result through
 * authState, while the reset request reports through resetPasswordState. Every result stays in the
 * flow until the UI calls resetAuthState or resetResetPasswordState.
 */
package com.galdedex.feature.auth

import android.content.Context
import androidx.core.util.PatternsCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.Firebase
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.auth
import com.galdedex.data.model.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class AuthViewModel : ViewModel() {
    /**
     * Single mutable source of truth; every method changes it only through update, so concurrent
     * writers each apply to the latest value.
     */
    private val _state = MutableStateFlow(AuthState())
    /**
     * Read-only view for the UI; the methods below also read state.value to get the input at the
     * moment they check it.
     */
    val state = _state.asStateFlow()

    /**
     * The flags are written by a collector after the input changes, not in the same update.
     * Writing them back emits once more, and that second pass computes the same flags, so the data
     * class copy compares equal and StateFlow stops there.
     */
    init {
        // Re-derive the validation flags from the current input whenever the state changes.
        state.onEach { authState ->
            _state.update { state ->
                state.copy(
                    isEmailValid = PatternsCompat.EMAIL_ADDRESS.matcher(authState.email).matches()
                            && authState.email.isNotBlank(),
                    isPasswordValid = authState.password.isNotBlank(),
                    isConfirmPasswordValid = authState.password == authState.confirmPassword && authState.confirmPassword.isNotBlank(),
                    isNameValid = authState.name.isNotBlank()
                )
            }
        }.launchIn(viewModelScope)
    }


    /**
     * Runs its checks in order and stops at the first failure. An empty email reports "Email
     * cannot be empty" before validity is looked at. A blank email such as "   " passes the
     * isEmpty check and then fails isEmailValid, which also requires isNotBlank.
     */
    fun login() {
        viewModelScope.launch {
            try {
                _state.update { it.copy(authState = UiState.Loading) }
                if (state.value.email.isEmpty()) {
                    _state.update { it.copy(authState = UiState.Error("Email cannot be empty")) }
                    return@launch
                }
                if (state.value.password.isEmpty()) {
                    _state.update { it.copy(authState = UiState.Error("Password cannot be empty")) }
                    return@launch
                }
                if (!state.value.isEmailValid) {
                    _state.update { it.copy(authState = UiState.Error("Invalid Email")) }
                    return@launch
                }
                // await suspends until Firebase finishes; a rejected sign-in throws here and the
                // catch turns it into Error.
                Firebase.auth.signInWithEmailAndPassword(
                    state.value.email,
                    state.value.password
                ).await()

                _state.update { it.copy(authState = UiState.Success(Unit)) }
            } catch (e: Throwable) {
                // Firebase's own message is shown when there is one, with a generic fallback for a
                // null message.
                _state.update { it.copy(authState = UiState.Error(e.message ?: "Something went wrong")) }
            }
        }
    }

    fun register() {
        viewModelScope.launch {
            try {
                _state.update { it.copy(authState = UiState.Loading) }
                when {
                    state.value.name.isEmpty() -> {
                        _state.update { it.copy(authState = UiState.Error("Name cannot be empty")) }
                        return@launch
                    }

                    state.value.email.isEmpty() -> {
                        _state.update { it.copy(authState = UiState.Error("Email cannot be empty")) }
                        return@launch
                    }

                    state.value.password.isEmpty() -> {
                        _state.update { it.copy(authState = UiState.Error("Password cannot be empty")) }
                        return@launch
                    }

                    state.value.confirmPassword.isEmpty() -> {
                        _state.update { it.copy(authState = UiState.Error("Confirm Password cannot be empty")) }
                        return@launch
                    }

                    state.value.password != state.value.confirmPassword -> {
                        _state.update { it.copy(authState = UiState.Error("Passwords do not match")) }
                        return@launch
                    }

                    !state.value.isEmailValid -> {
                        _state.update { it.copy(authState = UiState.Error("Invalid Email")) }
                        return@launch
                    }
                }

                val authResult = Firebase.auth.createUserWithEmailAndPassword(
                    state.value.email,
                    state.value.password
                )
                    .await()

                // The name is set as the display name after the account exists, because
                // createUserWithEmailAndPassword takes only the email and password.
                val profileUpdates = UserProfileChangeRequest.Builder()
                    .setDisplayName(state.value.name)
                    .build()

                // This is awaited, so a failure to set the name lands in the catch and sets Error.
                // The safe calls skip it when user is null.
                authResult.user?.updateProfile(profileUpdates)?.await()

                authResult.user?.reload()?.addOnSuccessListener {
                    Timber.e("Reload success")
                }?.addOnFailureListener {
                    Timber.e("Reload failed")
                }

                _state.update { it.copy(authState = UiState.Success(Unit)) }
            } catch (e: Throwable) {
                _state.update { it.copy(authState = UiState.Error(e.message ?: "Something went wrong")) }
            }
        }
    }

    /**
     * Loading is set before the coroutine starts, so the UI reacts before the credential picker
     * appears.
     */
    fun signInGoogle(context: Context) {
        _state.update { it.copy(authState = UiState.Loading) }
        val googleIdOption = GetGoogleIdOption.Builder().apply {
            setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            setFilterByAuthorizedAccounts(false)
            setAutoSelectEnabled(false)
        }.build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()
        // The manager is built from the passed Context, and getCredential at 151 uses that same
        // Context.
        val credentialManager = CredentialManager.create(context)
        viewModelScope.launch {
            try {
                val response = credentialManager.getCredential(context, request)
                val credential = response.credential
                when {
                    // Only a Google ID token credential is accepted; any other credential type
                    // ends as "Invalid Credential".
                    credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL -> {
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                        // The Google ID token is exchanged for a Firebase credential; null is
                        // passed for the access token.
                        val firebaseCredential = GoogleAuthProvider.getCredential(googleIdTokenCredential.idToken, null)
                        Firebase.auth.signInWithCredential(firebaseCredential).await()
                        _state.update { it.copy(authState = UiState.Success(Unit)) }
                    }

                    else -> {
                        _state.update { it.copy(authState = UiState.Error("Invalid Credential")) }
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e)
                // When the user dismisses the picker, the state goes back to Idle so no error is
                // shown. Other failures are logged and reported with a generic message.
                if (e is GetCredentialCancellationException) {
                    _state.update { it.copy(authState = UiState.Idle) }
                } else {
                    _state.update { it.copy(authState = UiState.Error("Something went wrong")) }
                }
            }
        }
    }

    /**
     * Each setter triggers the init collector, which recomputes the validity flags from the new
     * values.
     */
    fun onEmailChanged(email: String) {
        _state.update { it.copy(email = email) }
    }

    fun onPasswordChanged(password: String) {
        _state.update { it.copy(password = password) }
    }

    fun onPasswordVisibleChanged(passwordVisible: Boolean) {
        _state.update { it.copy(isPasswordVisible = passwordVisible) }
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        _state.update { it.copy(confirmPassword = confirmPassword) }
    }

    fun onConfirmPasswordVisibleChanged(confirmPasswordVisible: Boolean) {
        _state.update { it.copy(isConfirmPasswordVisible = confirmPasswordVisible) }
    }

    fun onNameChanged(name: String) {
        _state.update { it.copy(name = name) }
    }

    /**
     * This only switches between the login and register modes; it does not clear the entered
     * fields or authState.
     */
    fun onRegisterValueChange(value: Boolean) {
        _state.update { it.copy(isRegister = value) }
    }

    /**
     * A result stays in authState until this is called, so the UI should call it after handling
     * Success or Error.
     */
    fun resetAuthState() {
        _state.update {
            it.copy(authState = UiState.Idle)
        }
    }

    fun sendForgetPasswordEmail() {
        when {
            state.value.email.isEmpty() -> {
                _state.update { it.copy(authState = UiState.Error("Email cannot be empty")) }
            }

            // Empty or invalid input is reported through authState, but the request itself
            // reports through resetPasswordState. The UI must observe both.
            state.value.isEmailValid -> {
                // The email is read again inside the coroutine at 222, after the checks above have
                // passed.
                viewModelScope.launch {
                    try {
                        _state.update { it.copy(resetPasswordState = UiState.Loading) }
                        Firebase.auth.sendPasswordResetEmail(state.value.email).await()
                        _state.update { it.copy(resetPasswordState = UiState.Success(Unit)) }
                    } catch (e: Throwable) {
                        _state.update { it.copy(resetPasswordState = UiState.Error(e.message ?: "Something went wrong")) }
                    }
                }
            }

            else -> {
                _state.update { it.copy(authState = UiState.Error("Invalid Email")) }
            }

        }
    }

    /**
     * This is the counterpart of resetAuthState for the password-reset request.
     */
    fun resetResetPasswordState() {
        _state.update {
            it.copy(resetPasswordState = UiState.Idle)
        }
    }

}
