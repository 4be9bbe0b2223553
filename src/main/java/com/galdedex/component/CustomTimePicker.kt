/*
 * Shows a tappable, pill-shaped field with an optional time and lets the user choose a new time in
 * a dialog. The field's text comes from the caller's `time`, while the dialog edits its own
 * remembered picker state. The caller gets the choice only through `setTime` when OK is pressed,
 * and must pass it back as `time` for the field to change.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.gray8B8D89
import com.galdedex.other.theme.grayBCC8DC
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@Composable
fun CustomTimePicker(
    time: LocalTime?,
    setTime: (LocalTime) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
    formatValue: String = "HH:mm",
    alignment: Alignment = Alignment.CenterStart
) {
    // This state is remembered outside the dialog branch, so a dialed hour and minute survive
    // closing and reopening the dialog. It is not initialized from `time`.
    val timePickerState = rememberTimePickerState()

    val showDialog = remember { mutableStateOf(false) }

    // The text is recomputed when `time` changes. A null `time` gives null, which the field shows
    // as the placeholder. With "HH:mm", 9:05 pm formats as "21:05".
    val formattedTime = remember(time) {
        time?.format(DateTimeFormatter.ofPattern(formatValue))
    }

    if (showDialog.value) {
        // Back press or a tap outside closes the dialog without calling `setTime`, so only OK
        // commits a value.
        Dialog(
            onDismissRequest = { showDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer
                )
            ) {
                // The first positional colour given to TimePickerDefaults.colors is the clock dial
                // colour. The selectors use primary at different alphas so that selected and
                // unselected fields differ.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // TimePicker
                    TimePicker(
                        state = timePickerState,
                        colors = TimePickerDefaults.colors(
                            MaterialTheme.colorScheme.primary.copy(.2f),
                            containerColor = Color.White,
                            periodSelectorSelectedContainerColor = MaterialTheme.colorScheme.primary.copy(
                                alpha = .4f
                            ),
                            timeSelectorSelectedContainerColor = MaterialTheme.colorScheme.primary.copy(
                                alpha = .7f
                            ),
                            timeSelectorUnselectedContainerColor = MaterialTheme.colorScheme.primary.copy(
                                alpha = .2f
                            )
                        ),
                        layoutType = TimePickerLayoutType.Vertical
                    )

                    // Only hour (0–23) and minute are read, so seconds are zero. For example, a
                    // dial set to 7:30 PM commits LocalTime 19:30. `setTime` runs before the
                    // dialog is hidden.
                    TextButton(
                        onClick = {
                            setTime(LocalTime.of(timePickerState.hour, timePickerState.minute))
                            showDialog.value = false
                        }
                    ) {
                        Text("OK")
                    }
                }
            }
        }
    }

    // Clickable comes before padding, so the whole box, padding included, takes taps, and the
    // padding only insets the text. The border always uses CircleShape, while clipping and
    // background follow `shape`.
    Box(
        modifier = modifier
            .then(Modifier.border(1.dp, getDualThemeColor(gray2D312A, grayE7EDF8), CircleShape))
            .clip(shape)
            .background(containerColor)
            .clickable(onClick = {
                showDialog.value = true
            })
            .padding(contentPadding),
        contentAlignment = alignment,
    ) {
        Text(
            text = formattedTime ?: "Select Time",
            color = getDualThemeColor(gray8B8D89,grayBCC8DC),
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp
        )
    }
}

@Preview
@Composable
private fun CustomTimePickerPreview() {
    AppPreview {
        // Because `setTime` does nothing, confirming in the preview never changes the shown time,
        // which stays at the moment of composition.
        CustomTimePicker(
            time = LocalTime.now(),
            setTime = {

            },
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
}
