// Stand-in for Adapty's models (a billing service, not rebuilt here): a profile never holds an
// active access level, so everyone is unpaid. Written from this app's callers.
package com.adapty.models

class AdaptyConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = AdaptyConfig(apiKey)
    }
}

class AdaptyPaywall internal constructor(val placementId: String, val products: List<AdaptyPaywallProduct>)

class AdaptyPaywallProduct internal constructor(val vendorProductId: String)

class AdaptyProfile internal constructor(val profileId: String, val accessLevels: Map<String, AccessLevel>) {
    class AccessLevel internal constructor(val isActive: Boolean)
}

sealed class AdaptyPurchaseResult {
    class Success internal constructor(val profile: AdaptyProfile) : AdaptyPurchaseResult()
    object Pending : AdaptyPurchaseResult()
    object UserCanceled : AdaptyPurchaseResult()
}
