/*
 * Adds the injection sites list to a LazyColumn scope in a fixed order: top spacer, an "Add new"
 * button, bottom spacer, then one padded row per entity. The button logs an analytics event and
 * starts CreateInjectionSitesActivity with no extras. Tapping a row starts the same activity with
 * that entity's id. The preview renders the list with no data.
 */
package com.galdedex.feature.injection_sites

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.InjectionItem
import com.galdedex.data.local.database.entity.InjectionSitesEntity
import com.galdedex.feature.injection_sites_create.CreateInjectionSitesActivity
import com.galdedex.other.AppPreview

fun LazyListScope.injectionSitesScreen(context: Context, data: List<InjectionSitesEntity>) {
  item(content = ComposableSingletonsInjectionSitesScreenKt.topSpacer)
  item {
    CustomFilledButton(
        text = "Add new", 
        onClick = remember(context) { 
          {
            Firebase.analytics.logEvent("App_Injection_add_new_clicked", null)
            context.startActivity(Intent(context, CreateInjectionSitesActivity::class.java))
          } 
        }, 
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), 
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 14.dp), 
        leadingIcon = R.drawable.plus_2
    )
  }
  item(content = ComposableSingletonsInjectionSitesScreenKt.bottomSpacer)
  // With a null key, rows are identified by position, so removing an entry shifts remembered state
  // onto later rows. A null content type treats every row as one type.
  items(
      count = data.size,
      key = null,
      contentType = { null }
  ) { index -> val injectionSitesEntity = data[index]
    Column(modifier = Modifier.padding(
        start = 20.dp, 
        top = 0.dp, 
        end = 20.dp, 
        bottom = 32.dp
    )) {
      // Arguments go in order: name, rest period, position, click callback, body area. The
      // callback is remembered per context and entity, so it is rebuilt when a row shows a
      // different entity.
      InjectionItem(injectionSitesEntity.peptideName, injectionSitesEntity.restPeriod,
          injectionSitesEntity.position,
          remember(context,
              injectionSitesEntity) {
          {
            val intent = Intent(context, CreateInjectionSitesActivity::class.java)
            // The entity id is sent under the activity's ID key so it can tell which entry was
            // tapped.
            intent.putExtra(CreateInjectionSitesActivity.ID, injectionSitesEntity.id)
            context.startActivity(intent)
          }
        }, injectionSitesEntity.bodyArea)
    }
  }
}

@Composable
private fun InjectionSitesPreview() {
  AppPreview(ComposableSingletonsInjectionSitesScreenKt.previewContent)
}
