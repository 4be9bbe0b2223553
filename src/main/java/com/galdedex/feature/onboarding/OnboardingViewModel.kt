package com.galdedex.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.RemoteConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val config: ConfigRepository,
    private val remoteConfig: RemoteConfigRepository,
) : ViewModel() {

    /** Gate for the ad after the splash screen. The remote flag must allow it, and
     *  premium users are never shown ads. */
    suspend fun canShowAds(): Boolean {
        // Checked first so the premium flow is never collected when the remote flag already rules
        // the ad out.
        if (!remoteConfig.adsAfterSplashScreen) return false
        return !config.premium.first()
    }

    fun setFirstRun() {
        // Returns before the write finishes; the write runs in viewModelScope.
        viewModelScope.launch { config.setFirstLaunch(false) }
    }

    val premium: Flow<Boolean> = config.premium
}
