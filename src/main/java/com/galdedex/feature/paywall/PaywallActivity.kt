/*
 * Shows a paywall for the placement passed in the intent. onCreate asks the view model to load
 * that placement. UI renders the view model's state flow: a spinner while loading, a red error
 * message, or the Adapty paywall on success. Back presses are intercepted and may go through an
 * interstitial ad before the activity finishes.
 */
package com.galdedex.feature.paywall

import android.os.Bundle

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.adapty.ui.AdaptyPaywallScreen
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.galdedex.data.model.UiState
import com.galdedex.other.showInterstitialAds
import com.galdedex.other.base.BaseActivity

import kotlinx.coroutines.delay

import org.koin.androidx.viewmodel.ext.android.viewModel

class PaywallActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key for the placement string; a missing or blank value closes the activity
         * at once.
         */
        const val PLACEMENT = "placement"
        /**
         * Intent extra key for a Boolean that lets back presses try an interstitial ad; it
         * defaults to false.
         */
        const val SHOW_ADS = "show_ads"
    }

    private val viewModel by viewModel<PaywallViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val placement = intent.getStringExtra(PLACEMENT)

        if (placement.isNullOrBlank()) {
            finish()
            // Without this return, loadData would still run with no placement on an activity that
            // is already finishing.
            return
        }
        viewModel.loadData(placement)
    }

    @Composable
    override fun UI(modifier: Modifier) = with(this@PaywallActivity) {
        // Set by the ad loading callback; while it is true, a spinner dialog covers the screen.
        val isAdsShow = remember{mutableStateOf(false)}
        // On back, optionally show an interstitial ad before closing the screen
        val onBack: () -> Unit = remember(this) {{
            if (intent.getBooleanExtra(SHOW_ADS, false) == true && viewModel.canShowAds()) {
                // The activity finishes when the ad loads or fails; onClose is empty, so only
                // those two callbacks close it.
                showInterstitialAds(
                    activity = this@PaywallActivity,
                    showLoading = false,
                    onShowLoading = {
                        isAdsShow.value = true
                    }, onLoad = {
                        finish()
                    }, onClose = {}, onFailed = {
                        finish()
                    })
            } else {
                finish()
            }
        }}
        BackHandler(onBack = onBack)
        val state = viewModel.state.collectAsState()
        if (isAdsShow.value){
            // Back presses and outside taps are disabled, so the dialog stays until the activity
            // finishes.
            Dialog(
                onDismissRequest = {
                    isAdsShow.value = false
                },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                CircularProgressIndicator(
                    modifier = Modifier,
                )
            }
        }
        when (state.value.view) {
            is UiState.Error -> {
                // Close the screen a few seconds after showing the error
                LaunchedEffect(Unit) {
                    // Keyed on Unit, the effect starts once when the Error branch is composed and
                    // is cancelled if the state leaves Error within 3000 ms.
                    delay(3000L)
                    finish()
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = (state.value.view as UiState.Error).message,
                        color = Color.Red
                    )
                }
            }

            UiState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }

            is UiState.Success -> {
                // This cast is valid because the when matched UiState.Success.
                AdaptyPaywallScreen(
                    (state.value.view as UiState.Success<AdaptyUI.LocalizedViewConfiguration>).data,
                    null,
                    object : AdaptyUiDefaultEventListener() {},
                )
            }

            else -> {
            }
        }
    }
}
