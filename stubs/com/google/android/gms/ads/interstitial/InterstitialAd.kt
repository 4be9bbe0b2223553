// Stand-in for Google Mobile Ads interstitials (an ad service, not rebuilt here); see MobileAds.kt.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(ad: InterstitialAd)
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback
        // The activity argument is ignored in this stub, while Google Mobile Ads presents the ad
        // full screen over the given activity.
        Handler(Looper.getMainLooper()).post {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        private val adUnit = Regex("ca-app-pub-\\d{16}/\\d{10}")

        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (adUnit.matches(adUnitId)) callback.onAdLoaded(InterstitialAd())
                else callback.onAdFailedToLoad(LoadAdError(1, "Invalid ad unit id: $adUnitId"))
            }
        }
    }
}
