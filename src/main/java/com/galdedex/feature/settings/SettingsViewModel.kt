/*
 * Backs a settings screen by mirroring stored preferences, premium status and the Firebase
 * signed-in user into one SettingsState flow, and by sending user actions back to the
 * repositories. Collectors started in init each copy their source into fields of _state. The
 * update setters write only to ConfigRepository, so state changes once those config flows emit the
 * new value. Purchase restore, logout and user reload feed the same flow, and all collection stops
 * when viewModelScope is cancelled.
 */
package com.galdedex.feature.settings

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.AdaptyRepository
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.other.authStateChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsViewModel(
    private val config: ConfigRepository,
    private val adapty: AdaptyRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(SettingsState())
    val state: StateFlow<SettingsState> = _state.asStateFlow()

    init {
        config.darkMode
            .onEach { value ->
                _state.update { it.copy(darkMode = value) }
            }.launchIn(viewModelScope)

        config.inAppNotificationEnabled
            .onEach { enabled ->
                _state.update { it.copy(inAppNotification = enabled) }
            }.launchIn(viewModelScope)

        config.scheduleNotificationEnabled
            .onEach { enabled ->
                _state.update { it.copy(scheduleNotification = enabled) }
            }.launchIn(viewModelScope)

        // Keeps the combined toggle in sync with both notification settings
        state.onEach {
            // Writing _state makes state emit again, but the next copy has the same flag, so
            // StateFlow skips it as equal and this stops after one round.
            val newValue = it.scheduleNotification && it.inAppNotification
            _state.update { state -> state.copy(allNotification = newValue) }
        }.launchIn(viewModelScope)

        config.premium
            .onEach { isSubscribed ->
                _state.update { it.copy(isPremium = isSubscribed) }
            }.launchIn(viewModelScope)

        // A null user, as after sign-out, clears user and shows "-" as the name; a user without a
        // display name also shows "-".
        authStateChanged(Firebase.auth)
            .onEach { firebaseUser: FirebaseUser? ->
                _state.update { it.copy(user = firebaseUser, name = firebaseUser?.displayName ?: "-") }
            }.launchIn(viewModelScope)
    }

    fun updateDarkMode(mode: Int) {
        viewModelScope.launch { config.setDarkMode(mode) }
    }

    fun updateInAppNotification(enabled: Boolean){
        viewModelScope.launch { config.setInAppNotificationEnabled(enabled) }
    }

    fun updateScheduleNotification(enabled: Boolean) {
        viewModelScope.launch { config.setScheduleNotificationEnabled(enabled) }
    }

    /**
     * Both writes run in order in one coroutine, and allNotification turns true only after both
     * flags have come back through their collectors.
     */
    fun updateAllScheduleNotification(enabled: Boolean) {
        viewModelScope.launch {
            config.setInAppNotificationEnabled(enabled)
            config.setScheduleNotificationEnabled(enabled)
        }
    }

    fun restore() {
        viewModelScope.launch {
            // Each emission replaces restore, so the UI follows the restore's progress until
            // resetRestore sets it back to Idle.
            adapty.restorePurchases().collect { result ->
                _state.update { it.copy(restore = result) }
            }
        }
    }

    fun resetRestore() {
        _state.update { it.copy(restore = UiState.Idle) }
    }

    fun logout(context: Context) {
        // Sign-out happens at once, and the auth collector then clears the user. Clearing saved
        // credentials runs afterwards, and runCatching drops any failure from it, so the caller
        // gets no error.
        Firebase.auth.signOut()
        viewModelScope.launch {
            runCatching {
                val credentialManager = CredentialManager.create(context)
                val request = ClearCredentialStateRequest()
                credentialManager.clearCredentialState(request)
            }
        }
    }

    fun reloadUser() {
        // Does nothing when no user is signed in. On success the name is read again from
        // currentUser, but the user field is left unchanged. A failure is only logged.
        Firebase.auth.currentUser?.reload()?.addOnSuccessListener {
            Timber.e("reload success with name: ${Firebase.auth.currentUser?.displayName}")
            _state.update { it.copy(name = Firebase.auth.currentUser?.displayName ?: "-") }
        }?.addOnFailureListener {
            Timber.e("reload failed")
        }
    }
}
