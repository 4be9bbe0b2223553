/*
 * Asks for notification permission, loads peptide data through the view model and checks Google
 * Play for an app update when the activity is created. The minimum app version read from the view
 * model drives two choices: whether the update is immediate or flexible, and whether backing out
 * of the update flow closes the activity. The permission answer is passed to the view model as a
 * notification on/off flag. The minimum version must be read before runInAppUpdate runs, because
 * the update mode is fixed from it then.
 */
package com.galdedex.feature.dashboard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.galdedex.other.base.BaseActivity

import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class DashboardActivity : BaseActivity() {

    val viewModel: DashboardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The request is made only on API 33 and above; code 101 is matched in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 101
            )
        }

        viewModel.insertAllPeptideData(this)
        // Set before runInAppUpdate, since that call reads this value once to pick the update
        // mode.
        minimumVersion = viewModel.getMinimumAppVersion()

        runInAppUpdate()

    }

    @Composable
    override fun UI(modifier: Modifier) {
        DashboardScreen()
    }

    /**
     * The default of 0 means a flexible update and never closing the activity.
     */
    private var minimumVersion: Long = 0

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val updateActivityResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        when (result.resultCode) {
            RESULT_OK -> {

            }

            RESULT_CANCELED -> {
                // With a required version above 15, declining the update closes the screen.
                if (minimumVersion > 15) finish()
            }

            else -> {
                if (minimumVersion > 15) finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            101 -> {
                // An empty grantResults, as when the request is interrupted, counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.updateAllNotification(true)
                } else {
                    viewModel.updateAllNotification(false)
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun runInAppUpdate() {
        // For example, 16 gives IMMEDIATE, while 15 or 0 gives FLEXIBLE.
        val updateMode = if (minimumVersion > 15) {
            AppUpdateType.IMMEDIATE
        } else {
            AppUpdateType.FLEXIBLE
        }
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        lifecycleScope.launch {
            // Any failure in the Play lookup or update start is swallowed, so the activity carries
            // on without an update.
            runCatching {
                val appUpdateInfo = appUpdateManager.appUpdateInfo.await()

                Timber.e(appUpdateInfo.updateAvailability().toString())
                // A flexible update that has already downloaded is installed first, before any new
                // update is looked for.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {

                    Timber.e("Downloaded")
                    appUpdateManager.completeUpdate()

                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    Timber.e("Update available")


                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        updateActivityResult,
                        AppUpdateOptions.newBuilder(updateMode).setAllowAssetPackDeletion(true).build()
                    )
                }
            }
        }

    }
}
