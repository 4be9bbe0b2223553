/*
 * Starts the Adapty, Firebase and Mobile Ads SDKs, then Koin, when the process is created. It
 * copies the Adapty premium access level into ConfigRepository and applies the stored dark-mode
 * setting. Activity callbacks record the most recently started activity. A process-lifecycle
 * observer uses that activity and the appRunning flag to open the paywall when a non-premium user
 * brings the app back to the foreground. startKoin must run before the injected repositories are
 * first read, because `by inject()` resolves them lazily.
 */
package com.galdedex.other.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.adapty.models.AdaptyConfig
import com.google.android.gms.ads.MobileAds
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.initialize
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.di.Module
import com.galdedex.feature.paywall.PaywallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class BaseApplication : Application(),
    Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Resolved lazily from Koin on first access, so it is only read after startKoin in onCreate.
     */
    private val config: ConfigRepository by inject()
    private val remoteConfig: RemoteConfigRepository by inject()
    /**
     * Kept in step with config.firstLaunch by the collector launched in onCreate.
     */
    private var firstLaunch = false
    private var isPremium = false
    /**
     * Starts true so that the process's first ON_START at launch does not open the paywall; it is
     * cleared on ON_PAUSE.
     */
    private var appRunning = true
    private var currentActivity: Activity? = null


    override fun onCreate() {
        super.onCreate()

        com.adapty.Adapty.setLogLevel(com.adapty.utils.AdaptyLogLevel.NONE)
        com.adapty.Adapty.activate(
            this,
            AdaptyConfig.Builder("YOUR_ADAPTY_PUBLIC_SDK_KEY").build()
        )

        Firebase.initialize(this)
        // Applies the fetch settings right after Firebase.initialize, so later Remote Config reads
        // use them.
        initRemoteConfig()
        MobileAds.initialize(this)

        startKoin {
            androidContext(this@BaseApplication)
            modules(Module.allModules)
        }

        com.adapty.Adapty.setOnProfileUpdatedListener { profile ->
            Timber.e("Adapty profile updated: $profile")
            CoroutineScope(Dispatchers.IO).launch {
                // A missing "premium" key yields null, and null == true is false, so the user
                // counts as premium only when that level exists and is active.
                val isPremium = profile.accessLevels["premium"]?.isActive == true
                config.setPremium(isPremium)
            }
        }

        val firebaseAnalytics = Firebase.analytics

        // The instance id arrives asynchronously. runCatching keeps an exception from the Adapty
        // call inside this listener, and Adapty's own errors are only logged.
        firebaseAnalytics.getAppInstanceId().addOnSuccessListener {
            runCatching {
                Timber.e("Firebase app instance id: $it")
                com.adapty.Adapty.setIntegrationIdentifier(
                    "firebase_app_instance_id",
                    it,
                ) { adaptyError ->
                    adaptyError?.let { error ->
                        Timber.e("Failed to set firebase_app_instance_id: $error")
                    }
                }
            }
        }

        // Reads only the first stored darkMode value. Values other than -1, 0 and 1 leave the
        // default night mode untouched.
        CoroutineScope(Dispatchers.IO).launch {
            val darkMode = config.darkMode.first()
            Timber.e("Dark Mode: $darkMode")
            // setDefaultNightMode is called on the main thread.
            withContext(Dispatchers.Main) {
                when (darkMode) {
                    -1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    else -> 0
                }
            }


            // These child coroutines keep collecting for the life of the process and mirror each
            // new value into the fields.
            launch {
                config.premium.collectLatest { premium ->
                    isPremium = premium
                }
            }
            launch {
                config.firstLaunch.collectLatest { firstLaunch ->
                    this@BaseApplication.firstLaunch = firstLaunch
                }
            }
        }

        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    fun initRemoteConfig(){
        Firebase.remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                // A zero interval lets every fetch reach the server instead of being throttled to
                // cached values.
                minimumFetchIntervalInSeconds = 0
            }
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Becomes the context for the paywall intent when the app returns to the foreground.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }


    // On return to the foreground, non-premium users get the app-open paywall if remote config enables it
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Example: a launch leaves appRunning true, so nothing happens here. After
                // ON_PAUSE sets it false, the next ON_START runs the check. If no activity has
                // started yet, it returns early.
                if (!appRunning) {
                    val activity = currentActivity ?: return@LifecycleEventObserver
                    appRunning = true
                    Timber.e("App in foreground")
                    CoroutineScope(Dispatchers.IO).launch {
                        // Reads premium fresh from the repository rather than from the cached
                        // field.
                        val isPremium = config.premium.first()
                        val showPaywallOnAppOpen = remoteConfig.showPaywallOnAppOpen
                        if (!isPremium && showPaywallOnAppOpen) {
                            val intent = Intent(activity, PaywallActivity::class.java)
                            intent.putExtra("placement", "app_open_paywall")
                            // Needed because startActivity is called on the Application context,
                            // not on an activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Arms the paywall check for the next process ON_START.
                appRunning = false
                Timber.e("App in background")
            }

            else -> {}
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this cleanup does not
     * run on production devices.
     */
    override fun onTerminate() {
        unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        super.onTerminate()
    }


}
