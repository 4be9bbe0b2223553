/*
 * Hosts the schedule list behind a premium flag carried in the start intent. onCreate reads the
 * flag, and when it is missing or false it opens the home paywall and finishes. Otherwise UI
 * collects HomeViewModel's state and lists its schedules. Adding or editing a schedule launches
 * CreateScheduleActivity, with an id extra only for an edit.
 */
package com.galdedex.feature.reminder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galdedex.component.BackButton
import com.galdedex.feature.home.HomeViewModel
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.schedule.scheduleList
import com.galdedex.feature.schedule_create.CreateScheduleActivity
import com.galdedex.other.PaywallPlacement
import com.galdedex.other.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Where reminders are scheduled: the user's schedules, with add and edit through
 * CreateScheduleActivity. Without premium it opens the paywall instead.
 */
class ReminderActivity : BaseActivity() {

    companion object {
        /**
         * The key is private, so callers set the flag through getStartIntent.
         */
        private const val IS_PREMIUM = "is_premium"

        fun getStartIntent(context: Context, isPremium: Boolean): Intent =
            Intent(context, ReminderActivity::class.java).putExtra(IS_PREMIUM, isPremium)
    }

    private val viewModel: HomeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag defaults to false, so an intent without it is treated as not premium.
        if (!intent.getBooleanExtra(IS_PREMIUM, false)) {
            startActivity(Intent(this, PaywallActivity::class.java).putExtra(PaywallActivity.PLACEMENT, PaywallPlacement.HOME_PAYWALL))
            // Finishing here removes this activity from the back stack, so leaving the paywall
            // does not return to the gated list.
            finish()
        }
    }

    @Composable
    override fun UI(modifier: Modifier) {
        val state by viewModel.state.collectAsState()
        LazyColumn(modifier = modifier) {
            // The back arrow is an item of the list, so it scrolls away with the content.
            item { BackButton(onClick = ::finish, modifier = Modifier.padding(20.dp)) }
            // Add and edit open the same activity. Only edit adds an extra, under the literal key
            // "id".
            scheduleList(
                schedule = state.schedule,
                add = { startActivity(Intent(this@ReminderActivity, CreateScheduleActivity::class.java)) },
                navigateToEditSchedule = { id ->
                    startActivity(Intent(this@ReminderActivity, CreateScheduleActivity::class.java).putExtra("id", id))
                },
            )
        }
    }
}
