/*
 * Keeps the system splash screen visible, starts Clarity session recording and logs build details,
 * then opens SplashScreenActivity after one second and finishes itself. When Clarity reports a new
 * session, its URL goes to Firebase Analytics as an event and to Crashlytics as a custom key, so
 * both can be linked to the recording.
 */
package com.galdedex.feature.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.SessionStartedCallback
import com.microsoft.clarity.models.LogLevel
import com.galdedex.BuildConfig
import com.galdedex.feature.splashscreen.SplashScreenActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MainActivity : ComponentActivity() {
    private val viewModel by viewModel<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen runs before super.onCreate, as the splash screen library requires;
        // the keep condition always returns true, so the splash stays up until this activity
        // finishes.
        installSplashScreen().apply {
            setKeepOnScreenCondition { true }
        }
        super.onCreate(savedInstanceState)
        initClarity()

        Timber.e("App started: 2.0.6 Build release")
        Timber.e("Monetized value: ${BuildConfig.IS_MONETIZED} - ${!BuildConfig.IS_MONETIZED}")

        // Runs in lifecycleScope, so if the activity is destroyed within the second, the start and
        // finish are cancelled.
        lifecycleScope.launch {
            delay(1000)
            startActivity(Intent(this@MainActivity, SplashScreenActivity::class.java))
            finish()
        }
    }

    private fun initClarity() {
        val config = ClarityConfig(
            projectId = "YOUR_CLARITY_PROJECT_ID",
            logLevel = LogLevel.None
        )

        Clarity.initialize(applicationContext, config)

        Clarity.setOnSessionStartedCallback(SessionStartedCallback { _ ->
            val link = Clarity.getCurrentSessionUrl()
            // The URL can be null, and nothing is logged in that case.
            if (link != null) {
                val bundle = bundleOf("clarity_session_url" to link)
                Firebase.analytics.logEvent("clarity_session_started", bundle)
                Firebase.crashlytics.setCustomKey("claritySessionLink", link)
            }
        })
    }
}
