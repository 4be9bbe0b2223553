/*
 * Shows the splash composable while a lifecycle-bound coroutine waits three seconds, subscribes to
 * a messaging topic, initializes Firebase, starts a remote config fetch and reads the first-launch
 * flag from MainViewModel. It then opens onboarding on a first launch or the dashboard otherwise,
 * and finishes itself.
 */
package com.galdedex.feature.splashscreen

import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope

import com.google.firebase.Firebase
import com.google.firebase.initialize
import com.google.firebase.messaging.messaging
import com.google.firebase.remoteconfig.remoteConfig
import com.galdedex.feature.dashboard.DashboardActivity
import com.galdedex.feature.main.MainViewModel
import com.galdedex.feature.onboarding.OnboardingActivity
import com.galdedex.other.base.BaseActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

class SplashScreenActivity : BaseActivity() {

    private val viewModel: MainViewModel by viewModel()

    @Composable
    override fun UI(modifier: Modifier) {
        SplashScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Defaults to true, so any failure before the flag is read sends the user to
            // onboarding.
            var isFirstLaunch = true

            // Exceptions in this block are only logged and navigation below runs either way, but
            // for a cancelled scope: a splash left during the delay starts nothing.
            runCatching {
                delay(3000L)
                // This subscription and the config fetch below are fire-and-forget: their
                // listeners only log, and navigation does not wait for either to complete.
                Firebase.messaging.subscribeToTopic("general")
                    .addOnSuccessListener {
                        Timber.e("Subscribed to general topic")
                    }.addOnFailureListener {
                        Timber.e("Failed to subscribe to general topic")
                    }

                Firebase.initialize(this@SplashScreenActivity)
                Firebase.remoteConfig.fetchAndActivate().addOnSuccessListener {
                    Timber.e("Fetched and activated remote config")
                }.addOnFailureListener {
                    Timber.e("Failed to fetch and activate remote config")
                }

                // first() suspends until the flow emits once and takes that value, so navigation
                // waits for the stored flag.
                isFirstLaunch = viewModel.isFirstLaunch.first()
            }.exceptionOrNull()?.let { if (it is CancellationException) throw it; Timber.e(it) }

            startActivity(
                if (isFirstLaunch) Intent(
                    this@SplashScreenActivity,
                    OnboardingActivity::class.java
                ) else Intent(
                    this@SplashScreenActivity,
                    DashboardActivity::class.java
                )
            )

            // Finishing drops the splash from the back stack, so pressing back on the next screen
            // does not come back here.
            finish()
        }

    }

}
