/*
 * Passes dashboard actions to three repositories: the notification toggle and peptide data loading
 * run in viewModelScope coroutines, while the minimum app version is read at once.
 */
package com.galdedex.feature.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val config: ConfigRepository,
    private val peptide: PeptideRepository,
    private val remoteConfig: RemoteConfigRepository,
) : ViewModel() {



    fun updateAllNotification(enabled: Boolean) {
        // Both flags get the same value, set in order inside one coroutine that is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch {
            config.setInAppNotificationEnabled(enabled)
            config.setScheduleNotificationEnabled(enabled)
        }
    }

    fun insertAllPeptideData(context: Context) {
        // Runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            peptide.insertAllPeptideData(context)
        }
    }

    fun getMinimumAppVersion(): Long = remoteConfig.minimumAppVersion

}
