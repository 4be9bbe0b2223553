/*
 * Shows a modal dialog that asks the user to confirm deleting a peptide. Nothing is drawn while
 * `visible` is false. The caller owns that flag, and the dialog never clears it, so the `onCancel`
 * and `onConfirm` handlers must hide it or it stays on screen. A syringe icon with a number badge
 * overlapping it, the peptide name and a prompt sit above two equal-width buttons.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.window.Dialog
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.greenD2E6BB
import com.galdedex.other.theme.greenE1FCAB
import com.galdedex.other.theme.greenF2FDD4
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829

@Composable
fun PeptideDeleteConfirmation(
    visible: Boolean,
    number: Int,
    peptideName: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When `visible` is false the composable emits nothing, so the dialog leaves composition
    // entirely and is rebuilt from scratch the next time it is shown.
    if (visible) {
        // The dismiss request reuses `onCancel`, so a back press or a tap outside the dialog
        // behaves the same as pressing "No".
        Dialog(onDismissRequest = onCancel) {
            // The caller's modifier styles this column inside the dialog window, not the window
            // itself. `clip` comes before `background` so the surface colour follows the 42dp
            // rounded corners.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(42.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp)
            ) {
                // Box stacks its children in order, so the badge is drawn on top of the icon. Each
                // circle is 18dp plus 8dp padding per side, which is 34dp. The badge starts after
                // a 16dp start padding, so it spans 16 to 50dp, overlapping the icon's 0 to 34dp
                // by 18dp, and the 50dp-wide group is centred.
                Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    // The null `contentDescription` keeps the icon out of accessibility services.
                    // Padding is applied before `size`, so the glyph is 18dp inside a 34dp circle.
                    Icon(
                        painter = painterResource(R.drawable.syringe),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(getDualThemeColor(green3A4829, greenD2E6BB))
                            .border(
                                width = 2.dp,
                                color = Color.White,
                                shape = CircleShape
                            )
                            .padding(8.dp)
                            .size(18.dp),
                        tint = getDualThemeColor(greenF2FDD4, green2A6D08)
                    )

                    // Number badge drawn over the icon, shifted to the right
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .border(
                                width = 2.dp,
                                color = Color.White,
                                shape = CircleShape
                            )
                            .clip(CircleShape)
                            .background(getDualThemeColor(green3A4829, greenD2E6BB))
                            .padding(8.dp)
                            .size(18.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The badge prints `number` exactly as `toString` gives it, so multi-digit
                        // or negative values appear as written in the same 18dp box.
                        Text(
                            text = number.toString(),
                            color = getDualThemeColor(greenF2FDD4, green2A6D08),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Black,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = peptideName,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontWeight = FontWeight.Bold,
                    lineHeight = 18.sp
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Limiting the prompt to 52% of the column width makes it wrap onto several
                // centred lines. `Color.Unspecified` lets it inherit the surrounding text colour.
                Text(
                    text = "Are you sure you want to delete this peptide?",
                    modifier = Modifier
                        .fillMaxWidth(0.52f)
                        .align(Alignment.CenterHorizontally),
                    color = Color.Unspecified,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )

                Spacer(modifier = Modifier.height(20.dp))

                // Both buttons take weight 1f, so they split the row width equally after the 8dp
                // gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // "No" passes a fixed container colour that does not switch with the theme,
                    // unlike the colours chosen through `getDualThemeColor`.
                    CustomFilledButton(
                        text = "No",
                        onClick = onCancel,
                        modifier = Modifier.weight(1f),
                        containerColor = greenE1FCAB
                    )

                    CustomFilledButton(
                        text = "Yes",
                        onClick = onConfirm,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

@Composable
@Preview
private fun PeptideDeleteConfirmationPreview() {
    // The preview forces the dialog visible with no-op callbacks, so tapping either button changes
    // nothing.
    AppPreview {
        PeptideDeleteConfirmation(
            visible = true,
            number = 1,
            peptideName = "Peptide Name",
            onCancel = { },
            onConfirm = { }
        )
    }
}
