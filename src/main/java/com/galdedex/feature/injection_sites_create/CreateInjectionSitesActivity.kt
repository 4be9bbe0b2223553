package com.galdedex.feature.injection_sites_create

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateInjectionSitesActivity : BaseActivity() {
  val viewModel: CreateInjectionSitesViewModel by viewModel()

  @Composable
  override fun UI(modifier: Modifier) {
    CreateInjectionSitesScreen(modifier)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // -1 means the ID extra is absent, so the screen opens empty; any other value is loaded into
    // the view model, once: a recreated activity keeps the retained view model's edits.
    val id: Long = intent.getLongExtra(ID, -1L)
    if(id != -1L && savedInstanceState == null) {
      viewModel.loadData(id)
    }
  }

  companion object {
    const val ID: String = "id"
  }
}
