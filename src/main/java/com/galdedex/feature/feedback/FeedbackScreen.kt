/*
 * Renders a feedback form that collects an email address and a message and hands them to the view
 * model for submission. Every field is read from the view model's state flow, and each edit goes
 * back through updateEmail or updateFeedback, so the text fields only show what the state holds.
 * The submitState value drives the flow. Loading shows a blocking dialog, Success shows a
 * thank-you and closes the screen after 1.5 seconds, and Error shows the error message. Each tap
 * on Submit logs an analytics event, then checks that both fields are non-blank before calling
 * submit.
 */
package com.galdedex.feature.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.auth
import com.galdedex.component.BackButton
import com.galdedex.component.Container
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextField
import com.galdedex.data.model.UiState
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun FeedbackScreen(
    modifier: Modifier = Modifier,
    viewModel: FeedbackViewModel = koinViewModel(),
) {
    // collectAsState recomposes the screen on each emission, so the email, feedback and
    // submitState values below always reflect the latest state.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // While a submission is loading, a dialog with empty content covers the screen. Back press and
    // outside taps are disabled, so neither of them triggers the onDismissRequest reset.
    if (state.submitState is UiState.Loading) {
        Dialog(
            onDismissRequest = { viewModel.resetSubmitState() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
        }
    }

    Container {
        // Reacts to the result of a submission: on success the screen closes after a short delay
        LaunchedEffect(state.submitState) {
            // The effect is keyed on submitState, so it restarts only when that value changes. A
            // repeated identical result does not show its message a second time.
            when (state.submitState) {
                is UiState.Success -> {
                    showMessage("Thanks for your feedback!")
                    // The 1500 ms pause keeps the thank-you message visible before the screen
                    // closes.
                    delay(1500)
                    context.finish()
                    // Resetting moves submitState out of Success once the screen has been closed.
                    viewModel.resetSubmitState()
                }

                is UiState.Error -> {
                    // The cast is needed because state is a delegated property, which Kotlin
                    // cannot smart-cast inside the when branch.
                    showMessage((state.submitState as UiState.Error).message)
                }

                else -> {}
            }
        }

        Column(
            modifier = modifier.fillMaxSize()
                .padding(start = 20.dp, end = 20.dp, top = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Leaving here does not call submit, so nothing typed in the form is sent.
            BackButton(onClick = { context.finish() })

            Spacer(modifier = Modifier.height(24.dp))

            // Both texts sit in a Column weighted at 1f, so the header block takes the full row
            // width.
            Row(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "Write us a feedback",
                        fontSize = 24.sp,
                        lineHeight = 28.sp,
                        fontWeight = FontWeight.W700
                    )

                    Text(
                        text = "Send us you thoughts!",
                        fontSize = 14.sp,
                        lineHeight = 21.sp,
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            Column(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Email Address",
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.W500
                )

                Spacer(modifier = Modifier.height(12.dp))

                // The email can only be edited when no user is signed in
                CustomTextField(
                    value = state.email,
                    onTextChanged = { viewModel.updateEmail(it) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = false,
                    hint = "Write your email address here",
                    enabled = Firebase.auth.currentUser == null
                )

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = "Write feedback",
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.W500
                )

                Spacer(modifier = Modifier.height(12.dp))

                // The feedback box passes 6 for both minLines and maxLines, and it uses a larger
                // corner radius than the email field.
                CustomTextField(
                    value = state.feedback,
                    onTextChanged = { viewModel.updateFeedback(it) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = false,
                    minLines = 6,
                    maxLines = 6,
                    hint = "Write your feedback here",
                    shape = RoundedCornerShape(24.dp)
                )
            }

            // Because the outer Column fills the screen, this weighted spacer takes up all
            // leftover height and pushes the Submit button to the bottom.
            Spacer(modifier = Modifier.weight(1f))

            // The analytics event is logged before validation, so taps that are rejected for blank
            // fields are counted too.
            CustomFilledButton(
                text = "Submit!",
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = 20.dp),
                onClick = {
                    Firebase.analytics.logEvent("App_settings_feedback_submit_clicked", null)

                    if (state.email.isBlank()) {
                        // The email is checked first. With both fields blank, only this message
                        // appears. isBlank treats whitespace-only input such as three spaces as
                        // empty.
                        showMessage("Email cannot be empty!")
                        // The labeled return exits only the onClick lambda, so submit is skipped
                        // and the form stays as it is.
                        return@CustomFilledButton
                    }

                    if (state.feedback.isBlank()) {
                        // This check is reached only when the email is non-blank. As with the
                        // email, whitespace-only feedback is rejected.
                        showMessage("Feedback cannot be empty!")
                        return@CustomFilledButton
                    }

                    viewModel.submit()
                },
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun FeedbackScreenPreview() {
    // The preview passes an empty body to AppPreview, so no part of the feedback form appears in
    // it.
    AppPreview { }
}
