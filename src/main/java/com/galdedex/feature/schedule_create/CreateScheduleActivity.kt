/*
 * Hosts a Compose screen for creating or editing a schedule and sets up its view model from the
 * launching intent. On creation it reads an optional schedule id and three optional peptide ids,
 * and when a Firebase user is signed in it passes each one present to the view model. The screen
 * gets two callbacks: one finishes the activity, the other records an OK result.
 */
package com.galdedex.feature.schedule_create

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.galdedex.other.base.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class CreateScheduleActivity: BaseActivity() {

    /**
     * Resolved lazily through Koin, so the view model is first created when onCreate or the screen
     * touches it.
     */
    private val viewModel: CreateScheduleViewModel by viewModel()

    @Composable
    override fun UI(modifier: Modifier) {
        CreateScheduleScreen(
            ::finish,
            {
                // setResult only records the result; the caller receives the "message" extra once
                // the activity finishes.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("message", it)
                })
            },
            modifier
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "id" extra reads as -1, meaning there is no schedule to load.
        val scheduleId = intent.getLongExtra("id", -1)
        val peptideId = intent.getStringExtra("peptideId")
        val blendPeptideId = intent.getStringExtra("blendPeptideId")
        val reconPeptideId = intent.getStringExtra("reconPeptideId")
        // With none of the four extras present, the view model is asked to load nothing.
        if (scheduleId != -1L || peptideId != null || blendPeptideId != null || reconPeptideId != null) {
            if (Firebase.auth.currentUser != null) {
                // The extras can combine, and each one present is applied: schedule first, then
                // peptide, blend and recon.
                if (scheduleId != -1L)
                    viewModel.getData(scheduleId)
                if (peptideId != null) {
                    Timber.e("Peptide id $peptideId")
                    viewModel.setInitialPeptideData(peptideId)
                }
                if (blendPeptideId != null) {
                    Timber.e("Blend id $blendPeptideId")
                    viewModel.setInitialBlendPeptideData(blendPeptideId)
                }
                if (reconPeptideId != null) {
                    Timber.e("Recon id $reconPeptideId")
                    viewModel.setInitialReconData(reconPeptideId)
                }
            } else {
                // Without a signed-in user, every extra is ignored and only this log line shows
                // it.
                Timber.e("User not logged in")
            }
        }
    }
}
