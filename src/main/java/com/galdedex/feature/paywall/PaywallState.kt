/*
 * Holds the paywall view's state, which starts as Loading.
 */
package com.galdedex.feature.paywall

import com.adapty.ui.AdaptyUI
import com.galdedex.data.model.UiState

data class PaywallState(
    val view: UiState<AdaptyUI.LocalizedViewConfiguration> = UiState.Loading
)
