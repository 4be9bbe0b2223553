/*
 * Exposes the config repository's first-launch flag unchanged as a Flow for observers.
 */
package com.galdedex.feature.main

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.ConfigRepository
import kotlinx.coroutines.flow.Flow

class MainViewModel(
    private val config: ConfigRepository
) : ViewModel() {
    val isFirstLaunch: Flow<Boolean> = config.firstLaunch
}
