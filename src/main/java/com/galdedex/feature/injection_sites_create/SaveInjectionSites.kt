/*
 * Checks the injection-site form in a fixed order (name, peptide, body area, position, rest
 * period), and the first failure shows one message and returns. Once every check passes, it logs
 * an analytics event and looks up an existing entry by name. It then either reports the name clash
 * or inserts the entry and finishes the screen through the context.
 */
package com.galdedex.feature.injection_sites_create

import android.content.Context
import androidx.compose.runtime.State
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.component.ContainerScope
import com.galdedex.data.local.database.entity.InjectionSitesEntity
import com.galdedex.other.finish
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal suspend fun CoroutineScope.saveInjectionSites(
  scope: ContainerScope,
  viewModel: CreateInjectionSitesViewModel,
  context: Context,
  state: State<CreateInjectionSitesState>
) {
  if (state.value.name.isBlank()) {
    scope.showMessage("Please enter a name")
    return
  } else if (state.value.selectedData == null) {
    scope.showMessage("Please select a peptide")
    return
  } else if (state.value.selectedBodyArea == null) {
    scope.showMessage("Please select a body area")
    return
  } else if (state.value.selectedPosition == null) {
    scope.showMessage("Please select a position")
    return
  } else if (state.value.restPeriod.isBlank() || state.value.restPeriod.toIntOrNull() == null || state.value.restPeriod.toInt() <= 0) {
    scope.showMessage("Please enter a rest period")
    return
  } else {
    Firebase.analytics.logEvent("App_Injection_save_clicked", null)
    // first() suspends until the lookup emits once and keeps only that single result instead of
    // collecting further updates.
    val injectionSites: InjectionSitesEntity? = viewModel.getByName(state.value.name).first()
    // A name clash only blocks new entries; entries being edited already have an id.
    if (injectionSites != null && state.value.id == null) {
      scope.showMessage("Injection Sites with this name already exists")
    } else {
      viewModel.insert()
      finish(context)
    }
  }
}
