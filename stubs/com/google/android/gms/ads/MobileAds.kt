// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad network is reached. An
// interstitial for a well-formed ad unit id loads at once with no content, and showing it reports
// it shown and dismissed at once, so the app's own callbacks run; a malformed id fails to load.
// Written from this app's callers.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdClicked() {}
}
