/*
 * Shows a short, pill-shaped message bar at the bottom of a Box and hides it again after a set
 * time. CustomSnackbar fixes the bar's position and passes its arguments to SnackbarComponent. The
 * caller keeps a SnackbarState from rememberSnackbarState and calls show on it. Each change of
 * state.updateState makes the bar visible again and starts a new hide timer. When the state's
 * error flag is set, the icon, message and action text are drawn in red.
 */
package com.galdedex.component

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray101007
import com.galdedex.other.theme.PeptideCalculatorTheme
import java.util.Timer
import java.util.TimerTask

/**
 * Places the bar at bottom center, at 90% of the parent's width, above the navigation bar inset.
 * It must be called inside a Box, because align comes from BoxScope.
 */
@Composable
fun BoxScope.CustomSnackbar(
    state: SnackbarState,
    modifier: Modifier = Modifier,
    onActionClick: () -> Unit = {},
    duration: Long = 3000,
    @DrawableRes icon: Int? = null,
    actionText: String? = null,
) {
    SnackbarComponent(
        state = state,
        modifier = modifier
            .navigationBarsPadding()
            .fillMaxWidth(0.9f)
            .align(Alignment.BottomCenter),
        duration = duration,
        icon = icon,
        trailingText = actionText,
        trailingAction = onActionClick,
    )
}

/**
 * By default, content uses getDualThemeColor with gray101007 and white, and the container uses the
 * theme's onSurface color.
 */
@Composable
private fun SnackbarComponent(
    state: SnackbarState,
    modifier: Modifier = Modifier,
    duration: Long = 3000,
    @DrawableRes icon: Int? = null,
    trailingText: String? = null,
    trailingAction: () -> Unit = {},
    contentColor: Color = getDualThemeColor(gray101007, Color.White),
    containerColor: Color = MaterialTheme.colorScheme.onSurface,
    contentPadding: PaddingValues = PaddingValues(12.dp),
) {
    // This local flag starts false, so nothing shows until the effect below runs.
    val showSnackbar = remember { mutableStateOf(false) }
    // The message is read again on each recomposition, so new text appears without restarting the
    // hide timer.
    val message by rememberUpdatedState(state.message.value)
    val updateState = state.updateState
    // The effect is keyed on updateState, so each new value disposes the previous effect,
    // cancelling its timer, and starts a fresh one. Calling show twice quickly therefore gives the
    // full duration again. The effect also runs on first composition.
    DisposableEffect(updateState) {
        showSnackbar.value = true

        // Hide the snackbar again once the duration has elapsed
        val timer = Timer("Snackbar timer", true)
        // The task runs on the timer's daemon thread after duration milliseconds, 3000 by default.
        // Writing the flag there triggers the exit animation.
        timer.schedule(object : TimerTask() {
            override fun run() {
                showSnackbar.value = false
            }
        }, duration)

        // Cancelling on dispose stops an old timer from hiding a newer message early, and it ends
        // the timer thread when the bar leaves composition.
        onDispose {
            timer.cancel()
            timer.purge()
        }
    }

    // Both conditions must hold, so an empty state never shows a blank bar. The slide offsets use
    // the bar's full height, so it enters from just below its own bottom edge and leaves the same
    // way.
    AnimatedVisibility(
        visible = state.isNotEmpty() && showSnackbar.value,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .background(containerColor),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(contentPadding),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (!state.isError.value) contentColor else Color.Red
                    )
                }
                // The weight lets the message fill the remaining row width, which pushes the
                // action text to the far end. The text is centered when there is no icon and
                // left-aligned otherwise.
                message?.let {
                    Text(
                        text = it,
                        modifier = Modifier.weight(1f),
                        color = if (!state.isError.value) contentColor else Color.Red,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = if (icon == null) TextAlign.Center else TextAlign.Left,
                        lineHeight = 16.sp
                    )
                }
                // The action text gets its own circular clip so its click ripple stays rounded.
                // The padding comes after clickable, so the padded area also counts as part of the
                // tap target.
                trailingText?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable { trailingAction() }
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        color = if (!state.isError.value) MaterialTheme.colorScheme.primary else Color.Red,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * The state is remembered, so the same instance survives recomposition and the timer key is not
 * reset.
 */
@Composable
fun rememberSnackbarState(): SnackbarState {
    return remember { SnackbarState() }
}

@Preview
@Composable
private fun CustomSnackbarPreview() {
    val state = rememberSnackbarState()

    // Calls show once on first composition so the preview has a message to display.
    LaunchedEffect(Unit) {
        state.show(message = "Test")
    }

    PeptideCalculatorTheme {
        Surface {
            Box(modifier = Modifier.fillMaxSize()) {
                // Calls the private component directly with its defaults, so the bottom alignment
                // and width limit of CustomSnackbar do not apply here.
                SnackbarComponent(
                    state = state,
                )
            }
        }
    }
}
