// Stand-in for AdaptyUI (a billing service's paywall screens, not rebuilt here): a plain screen
// with the placement's name, a buy control that ends unpaid with a message, and a close control
// that reaches the listener the app passes. Written from this app's callers.
package com.adapty.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.adapty.utils.AdaptyResult
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object AdaptyUI {
    class LocalizedViewConfiguration internal constructor(val paywall: AdaptyPaywall)

    fun getViewConfiguration(paywall: AdaptyPaywall, callback: (AdaptyResult<LocalizedViewConfiguration>) -> Unit) {
        /**
         * This stub always calls back at once with success, unlike AdaptyUI, which loads the view
         * configuration from the service and can report an error.
         */
        callback(AdaptyResult.Success(LocalizedViewConfiguration(paywall)))
    }

    sealed class Action {
        object Close : Action()
    }
}

@Composable
fun AdaptyPaywallScreen(
    viewConfiguration: AdaptyUI.LocalizedViewConfiguration,
    products: List<AdaptyPaywallProduct>?,
    eventListener: AdaptyUiEventListener,
) {
    val context = LocalContext.current
    var message by remember { mutableStateOf<String?>(null) }
    val paywall = viewConfiguration.paywall
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Premium")
        Text(paywall.placementId)
        Button(onClick = {
            val product = (products ?: paywall.products).first()
            Adapty.makePurchase(context.activity(), product) { result ->
                if (result is AdaptyResult.Error) {
                    message = result.error.message
                    eventListener.onPurchaseFailure(result.error, product, context)
                }
            }
        }) { Text("Buy") }
        message?.let { Text(it) }
        TextButton(onClick = { eventListener.onActionPerformed(AdaptyUI.Action.Close, context) }) { Text("Close") }
    }
}

internal fun Context.activity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.activity()
    else -> error("No activity behind $this")
}
