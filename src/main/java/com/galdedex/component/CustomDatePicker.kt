/*
 * Shows a bordered, clickable field with the formatted date or a "Select Date" placeholder, and
 * tapping it opens a dialog holding a Material 3 DatePicker. Pressing "Done" turns the picker's
 * selection into a LocalDate, passes it to setDate and closes the dialog. The field's text comes
 * only from the date argument, so the caller must store what setDate receives and pass it back
 * before the field changes. The picker state and the dialog flag are remembered locally and shared
 * by the field and the dialog.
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
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * formatValue goes to DateTimeFormatter.ofPattern, which throws IllegalArgumentException on an
 * invalid pattern once a non-null date is shown.
 */
@Composable
fun CustomDatePicker(
    date: LocalDate?,
    setDate: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
    formatValue: String = "dd MMMM yyyy",
    alignment: Alignment = Alignment.CenterStart
) {

    // The picker state is not seeded from date, so it opens with no selection even when a date is
    // displayed. It stays remembered, so a selection carries over when the dialog is opened again.
    val state = rememberDatePickerState()

    var showDialog by remember {
        mutableStateOf(false)
    }

    // Formatting reruns only when date changes, since formatValue is not a key. A null date stays
    // null here, which makes the field below show the placeholder.
    val formattedDate = remember(date) {
        date?.format(DateTimeFormatter.ofPattern(formatValue))
    }

    if (showDialog) {
        // Dismissing by tapping outside or pressing back closes the dialog without calling
        // setDate. Turning off usePlatformDefaultWidth lets the card size to the DatePicker
        // instead of the platform dialog width.
        Dialog(
            onDismissRequest = {
                showDialog = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer
                )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    DatePicker(
                        state = state,
                        colors = DatePickerDefaults.colors(
                            containerColor = MaterialTheme.colorScheme.surfaceContainer
                        )
                    )

                    TextButton(
                        onClick = {
                            val dateMillis = state.selectedDateMillis
                            // Falls back to today when nothing was picked
                            val selectedDate = if (dateMillis != null) {
                                // The picker gives the day's midnight in UTC, so it is read in
                                // UTC to get that calendar date in any device zone.
                                Instant.ofEpochMilli(dateMillis)
                                    .atZone(ZoneOffset.UTC)
                                    .toLocalDate()
                            } else {
                                // This fallback reads today in the device's default zone, while a
                                // picked date is read in UTC.
                                LocalDate.now()
                            }
                            setDate(selectedDate)
                            showDialog = false
                        }
                    ) {
                        Text("Done")
                    }
                }
            }
        }
    }

    // The border is drawn before the clip, and the background is clipped to the shape. Clickable
    // comes before padding, so the whole shape including its padding takes taps, and only the text
    // is inset.
    Box(
        modifier
            .border(1.dp, color = getDualThemeColor(gray2D312A, grayE7EDF8), shape)
            .clip(shape)
            .background(containerColor)
            .clickable {
                showDialog = true
            }
            .padding(contentPadding),
        contentAlignment = alignment
    ) {
        // Both the value and the placeholder use the same muted colour pair, which switches with
        // the light or dark theme.
        Text(
            text = formattedDate ?: "Select Date",
            color = getDualThemeColor(gray8B8D89, grayBCC8DC),
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp
        )
    }
}

/**
 * With a null date and a setDate that ignores its input, the preview always shows the placeholder,
 * even after a pick.
 */
@Preview
@Composable
private fun CustomDatePickerPreview() {
    AppPreview {
        CustomDatePicker(date = null, setDate = {})
    }
}
