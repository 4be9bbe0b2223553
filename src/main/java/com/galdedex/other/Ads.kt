/*
 * Loads a full-screen interstitial through the Google Mobile Ads SDK and shows it the moment it
 * arrives. Both public entry points forward to the private loader, which reads the ad unit id from
 * string resources. Callers learn of loading, failure to load or show, dismissal and clicks only
 * through the lambdas they pass. The Activity-taking form can first run a loading callback.
 */
package com.galdedex.other

import android.app.Activity
import com.galdedex.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Loads the interstitial and shows it as soon as it is loaded. */
private fun Activity.loadAndShowInterstitial(
    onLoaded: () -> Unit,
    onFailed: () -> Unit,
    onDismissed: () -> Unit,
    onClicked: () -> Unit,
) {
    // Loading is asynchronous, so exactly one of the two callbacks below fires later.
    InterstitialAd.load(this, getString(R.string.interstitial_ads_id), AdRequest.Builder().build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // Runs before show(), so a caller can hide its progress before the ad covers the
                // screen.
                onLoaded()
                // Set before show() so dismissal, show failure and clicks reach the caller's
                // lambdas.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() = onDismissed()
                    // A failure to show goes to the same handler as a failure to load, giving
                    // callers one failure path.
                    override fun onAdFailedToShowFullScreenContent(error: AdError) = onFailed()
                    override fun onAdClicked() = onClicked()
                }
                // The qualified this is the Activity, not the callback object.
                ad.show(this@loadAndShowInterstitial)
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onFailed()
        })
}

fun Activity.showInterstitialAds(
    showLoading: Boolean,
    onAdLoaded: () -> Unit,
    onAdFailed: () -> Unit,
    onAdDismissed: () -> Unit,
    onAdClicked: () -> Unit,
) = loadAndShowInterstitial(onAdLoaded, onAdFailed, onAdDismissed, onAdClicked)

/** [onShowLoading] runs first when [showLoading] is set, so the caller can show progress while the ad loads. */
@JvmName("showInterstitialAdsOf")
fun showInterstitialAds(
    activity: Activity,
    showLoading: Boolean,
    onShowLoading: () -> Unit,
    onLoad: () -> Unit,
    onClose: () -> Unit,
    onFailed: () -> Unit,
) {
    if (showLoading) onShowLoading()
    // The trailing empty lambda is the click handler, so clicks trigger nothing here.
    activity.loadAndShowInterstitial(onLoad, onFailed, onClose) {}
}
