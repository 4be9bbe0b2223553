// Stand-in for the Adapty SDK (a billing service, not rebuilt here). It always answers unpaid: the
// profile has no active access level, a restore returns that profile and a purchase fails, since
// no store can take payment here. Written from this app's callers.
package com.adapty

import android.app.Activity
import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import java.util.UUID

object Adapty {
    private var profile: AdaptyProfile? = null
    private var profileListener: ((AdaptyProfile) -> Unit)? = null
    private val notActivated = AdaptyError("Adapty was not activated")

    /**
     * Ignores the level in this stub, whereas Adapty's setLogLevel sets how much the SDK logs.
     */
    fun setLogLevel(level: AdaptyLogLevel) {}

    fun activate(context: Context, config: AdaptyConfig) {
        if (profile == null) profile = AdaptyProfile(UUID.randomUUID().toString(), emptyMap())
    }

    fun setOnProfileUpdatedListener(listener: (AdaptyProfile) -> Unit) {
        profileListener = listener
    }

    fun setIntegrationIdentifier(key: String, value: String?, callback: (AdaptyError?) -> Unit) {
        callback(if (profile == null) notActivated else if (value == null) AdaptyError("No value for $key") else null)
    }

    fun getPaywall(placementId: String, callback: (AdaptyResult<AdaptyPaywall>) -> Unit) {
        callback(if (profile == null) AdaptyResult.Error(notActivated)
            else AdaptyResult.Success(AdaptyPaywall(placementId, listOf(AdaptyPaywallProduct("premium")))))
    }

    /**
     * Records nothing in this stub, whereas Adapty's logShowPaywall reports the paywall view to
     * its analytics.
     */
    fun logShowPaywall(paywall: AdaptyPaywall) {}

    fun getPaywallProducts(paywall: AdaptyPaywall, callback: (AdaptyResult<List<AdaptyPaywallProduct>>) -> Unit) {
        callback(if (profile == null) AdaptyResult.Error(notActivated) else AdaptyResult.Success(paywall.products))
    }

    fun restorePurchases(callback: (AdaptyResult<AdaptyProfile>) -> Unit) {
        val current = profile ?: return callback(AdaptyResult.Error(notActivated))
        profileListener?.invoke(current)
        callback(AdaptyResult.Success(current))
    }

    fun makePurchase(activity: Activity, product: AdaptyPaywallProduct, callback: (AdaptyResult<AdaptyPurchaseResult>) -> Unit) {
        callback(AdaptyResult.Error(if (profile == null) notActivated else AdaptyError("The purchase could not be completed: no store can take payment here")))
    }

    fun logout(callback: (AdaptyError?) -> Unit) {
        profile = profile?.let { AdaptyProfile(UUID.randomUUID().toString(), emptyMap()) }
        callback(if (profile == null) notActivated else null)
    }
}
