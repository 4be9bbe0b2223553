/*
 * Runs a two-page onboarding flow in Compose, with an introduction page followed by a rating page,
 * both hosted in one NavHost. When the screen first appears it may show an interstitial ad, and a
 * blocking loading dialog covers the screen while the ad is up. Pressing next on the rating page
 * asks the Play review API for a review flow. Whether the request succeeds or fails, and whether
 * the launch succeeds or fails, the screen marks the first run done, starts DashboardActivity,
 * checks premium in a coroutine to decide on PaywallActivity, and finishes the host activity.
 */
package com.galdedex.feature.onboarding

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.play.core.review.ReviewManagerFactory
import com.galdedex.feature.dashboard.DashboardActivity
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.showInterstitialAds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun OnBoardingScreen(
    modifier: Modifier = Modifier,
    viewModel: OnboardingViewModel = koinViewModel(),
) {

    val navController = rememberNavController()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Set true when the ad reports it has loaded, and set false when it fails, is dismissed or is
    // clicked.
    var loading by remember { mutableStateOf(false) }

    // Keyed on Unit, so the ad check runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        val showAds = viewModel.canShowAds()
        // Ads are attempted only when the host is an Activity and the view model allows them;
        // otherwise nothing happens and the dialog never shows.
        if (context is Activity && showAds) {
            context.showInterstitialAds(
                false,
                onAdLoaded = { loading = true },
                onAdFailed = { loading = false },
                onAdDismissed = { loading = false },
                onAdClicked = {loading = false}
            )
        }
    }

    // Back press and outside taps cannot close this dialog, so in practice only the ad callbacks
    // clear the loading flag.
    if (loading) Dialog(
        onDismissRequest = { loading = false },
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnClickOutside = false,
            dismissOnBackPress = false,
        ),
    ) {
        Loading()
    }

    // The background is applied before the caller's modifier and the padding, so the surface
    // colour also fills the padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.surfaceVariant)
            .then(modifier)
            .padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Routes are the OnBoardingPage types themselves, using type-safe navigation, and the
        // introduction page is shown first.
        NavHost(
            navController = navController,
            startDestination = OnBoardingPage.Introduction,
            modifier = Modifier.fillMaxSize()
        ) {
            composable<OnBoardingPage.Introduction> {
                IntroductionScreen(next = {
                    navController.navigate(OnBoardingPage.Rating)
                })

            }

            composable<OnBoardingPage.Rating> {
                // The next handler does anything only when the context is an AppCompatActivity;
                // with any other context, tapping next has no effect.
                ReviewScreen(
                next = {
                    if (context is AppCompatActivity) {

                        // The Play review API works in two asynchronous steps: first request a
                        // ReviewInfo, then launch the flow with it.
                        val manager = ReviewManagerFactory.create(context)
                        val request = manager.requestReviewFlow()
                        request.addOnSuccessListener {
                            // We got the ReviewInfo object
                            val flow = manager.launchReviewFlow(context, it)
                            // In the Play review API, a successful launch does not show whether
                            // the user left a review, so this branch treats success as completion.
                            flow.addOnSuccessListener {
                                viewModel.setFirstRun()
                                // Logged at error level even on success.
                                Timber.e("Review Success")
                                // The dashboard starts before the paywall check, so for
                                // non-premium users the paywall opens on top of the dashboard.
                                Intent(context, DashboardActivity::class.java).also { intent ->
                                    context.startActivity(intent)
                                    coroutineScope.launch {
                                        // Takes a single current value from the premium flow
                                        // rather than collecting it.
                                        val premium = viewModel.premium.first()
                                        if (premium.not()) {
                                            Intent(context, PaywallActivity::class.java).also {
                                                // These extras pass PaywallActivity the ad flag and
                                                // the placement name for this entry point.
                                                it.putExtra("show_ads", true)
                                                it.putExtra("placement", "onboarding_paywall")
                                                context.startActivity(it)
                                            }
                                        }
                                    }
                                    // Called right after launching the coroutine, without waiting
                                    // for the premium check, so onboarding leaves the back stack.
                                    context.finish()
                                }
                            }.addOnFailureListener {
                                // Handles a failed launch of the review flow; it leads to the same
                                // exit as the success branch.
                                viewModel.setFirstRun()
                                Timber.e("Failure : $it")

                                Intent(context, DashboardActivity::class.java).also { intent ->
                                    context.startActivity(intent)
                                    coroutineScope.launch {
                                        val premium = viewModel.premium.first()
                                        if (premium.not()) {
                                            Intent(context, PaywallActivity::class.java).also {
                                                it.putExtra("show_ads", true)
                                                it.putExtra("placement", "onboarding_paywall")
                                                context.startActivity(it)
                                            }
                                        }
                                    }
                                    context.finish()
                                }
                            }
                        }.addOnFailureListener {
                            // Handles a failed ReviewInfo request, for example when the review
                            // service is unavailable, with the same exit sequence.
                            viewModel.setFirstRun()
                            Timber.e("Failure : $it")

                            Intent(context, DashboardActivity::class.java).also { intent ->
                                context.startActivity(intent)
                                coroutineScope.launch {
                                    val premium = viewModel.premium.first()
                                    if (premium.not()) {
                                        Intent(
                                            context,
                                            PaywallActivity::class.java
                                        ).also {  paywallIntent: Intent ->
                                            paywallIntent.putExtra("show_ads", true)
                                            paywallIntent.putExtra("placement", "onboarding_paywall")
                                            context.startActivity(paywallIntent)
                                        }
                                    }
                                }
                                context.finish()
                            }
                        }
                    }
                })
            }
        }

    }
}

@Preview
@Composable
private fun OnBoardingPreview() {
    // Wraps the screen in the app's preview wrapper; the default parameter still resolves the view
    // model through Koin.
    AppPreview {
        OnBoardingScreen()
    }
}
