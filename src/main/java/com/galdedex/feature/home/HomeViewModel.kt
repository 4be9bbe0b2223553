/*
 * Exposes HomeState as a read-only StateFlow and keeps it current by collecting three repository
 * flows in viewModelScope. Each flow merges its latest value into its own field. The selected page
 * changes through two overloads, one taking a page and one taking an ordinal.
 */
package com.galdedex.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.InjectionSitesRepository
import com.galdedex.data.repository.ScheduleRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber

class HomeViewModel(
    private val schedule: ScheduleRepository,
    private val injectionSite: InjectionSitesRepository,
    private val config: ConfigRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()


    init {
        // Collection runs until the ViewModel is cleared. Each update atomically copies the
        // current state and changes only its own field, so emissions from the three flows never
        // overwrite each other's fields.
        schedule.getFutureSchedules().onEach { schedule ->
            _state.update { it.copy(schedule = schedule) }
        }.launchIn(viewModelScope)

        injectionSite.getAll().onEach { injectionSites ->
            _state.update { it.copy(injectionSites = injectionSites) }
        }.launchIn(viewModelScope)

        config.premium.onEach {
            // Logs every premium emission at error level before storing it.
            Timber.e("Premium status updated: $it")
            _state.update { state ->
                state.copy(
                    isPremium = it
                )
            }
        }.launchIn(viewModelScope)
    }

    fun updateSelectedPage(value: HomePage) {
        _state.update { state -> state.copy(selectedPage = value) }
    }

    fun updateSelectedPage(value: Int) {
        // Matches by ordinal against HomePages.pages; an index with no match, such as -1, returns
        // early and leaves the selection unchanged.
        val page = HomePages.pages.find { it.ordinal == value } ?: return
        _state.update { state -> state.copy(selectedPage = page) }
    }
}
