/*
 * Drives a paywall screen: loadData fetches the placement's paywall, then streams its view
 * configuration into one state flow the UI observes, turning any failure into an error state.
 */
package com.galdedex.feature.paywall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adapty.models.AdaptyPaywall
import com.galdedex.data.model.UiState
import com.galdedex.data.repository.AdaptyRepository
import com.galdedex.data.repository.RemoteConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PaywallViewModel(
    private val adapty: AdaptyRepository,
    private val remoteConfig: RemoteConfigRepository
): ViewModel() {
    private val _state = MutableStateFlow(PaywallState())
    val state: StateFlow<PaywallState> = _state.asStateFlow()

    fun loadData(
        placementId: String
    ){
        viewModelScope.launch {
            try {
                _state.update { state -> state.copy(UiState.Loading) }
                // Waits past loading emissions for the first success; if the flow ends without
                // one, first throws and the catch reports an error.
                val paywallState = adapty.getPaywall(placementId).first { it is UiState.Success } as UiState.Success<AdaptyPaywall>
                // Every configuration emission replaces the state's first field, so the UI tracks
                // it.
                adapty.getViewConfiguration(paywallState.data).collect {state ->
                    _state.update { s -> s.copy(state) }
                }
            } catch (e: Throwable){
                _state.update { state -> state.copy(UiState.Error(e.message ?: "Unknown error")) }
            }
        }
    }

    /**
     * Blocks the calling thread until the remote config value is read.
     */
    fun canShowAds(): Boolean = runBlocking { remoteConfig.adsAfterPaywall }
}
