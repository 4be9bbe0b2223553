/*
 * Reads a SaveStatusData extra from the launching intent in onCreate and passes it to the
 * Koin-injected view model; UI renders SaveStatusScreen, opening a link through ACTION_VIEW or
 * finishing the activity.
 */
package com.galdedex.feature.save_status

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class SaveStatusActivity : BaseActivity() {
    private val viewModel: SaveStatusViewModel by viewModel()

    @Composable
    override fun UI(
        modifier: Modifier
    ) {
        SaveStatusScreen(
            goToSaved = { link ->
                val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                openIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(openIntent)
            }, onContinue = { finish() }, modifier = modifier
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 13 (TIRAMISU) added the typed getParcelableExtra overload, so older versions use
        // the deprecated untyped call.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(DATA, SaveStatusData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(DATA)
        }
        // With no extra, the view model keeps its default state.
        if (data != null) {
            viewModel.updateData(data)
        }
    }

    companion object {
        const val DATA = "data"
    }
}
