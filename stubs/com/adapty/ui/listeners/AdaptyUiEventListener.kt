// Stand-in for AdaptyUI's paywall event listeners (a billing service, not rebuilt here).
package com.adapty.ui.listeners

import android.content.Context
import androidx.activity.ComponentActivity
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.AdaptyUI
import com.adapty.ui.activity

interface AdaptyUiEventListener {
    fun onActionPerformed(action: AdaptyUI.Action, context: Context)
    fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context)
}

/** Closing goes back, as the system back key would; a failed purchase is shown by the screen. */
open class AdaptyUiDefaultEventListener : AdaptyUiEventListener {
    override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
        when (action) {
            AdaptyUI.Action.Close -> (context.activity() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {}
}
