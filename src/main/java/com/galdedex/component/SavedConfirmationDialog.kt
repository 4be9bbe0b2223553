/*
 * Asks the user to confirm saving an item, and shows the modal only while the caller's show flag
 * is true. The Yes button reports back through onConfirm. The No button and any dialog dismissal
 * report back through onDismiss. The type string is inserted into the question, but the second
 * line of text is the same for every type. A private preview renders the dialog already open with
 * the type "protocol".
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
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
import androidx.compose.ui.draw.innerShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.LightDarkPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829
import com.galdedex.other.theme.greenD2E6BB
import com.galdedex.other.theme.greenE1FCAB
import com.galdedex.other.theme.greenF2FDD4

/**
 * Nothing in here changes show, so the caller has to set it to false in onConfirm or onDismiss, or
 * the dialog stays on screen after a button is pressed.
 */
@Composable
fun SavedConfirmationDialog(
    show: Boolean,
    type: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (show) {
        // Compose calls onDismissRequest on back press or a tap outside the card. Because this is
        // the same callback as the No button, all three exits lead to onDismiss.
        Dialog(onDismissRequest = onDismiss) {
            // The caller's modifier comes first in this chain. The clip is placed before the
            // background so the fill gets the 42dp rounded corners, and the padding comes after it
            // so the 20dp inset stays inside the coloured card.
            Column(modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(42.dp))
                .background(getDualThemeColor(gray181C13, Color.White))
                .padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // The padding is applied before the size, so the 18dp glyph sits inside an 8dp
                // ring and the circular badge comes out 34dp across (18 + 2×8).
                Icon(
                    painter = painterResource(R.drawable.bookmark),
                    contentDescription = null,
                    tint = getDualThemeColor(greenF2FDD4, green2A6D08),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(getDualThemeColor(green3A4829, greenD2E6BB))
                        .innerShadow(
                            shape = CircleShape, shadow = Shadow(
                                radius = 4.dp,
                                color = Color.White.copy(alpha = 0.14f),
                                offset = DpOffset(0.dp, 4.dp)
                            )
                        )
                        .padding(8.dp)
                        .size(18.dp)
                        .align(Alignment.CenterHorizontally)
                )

                Spacer(Modifier.height(12.dp))
                // The type is spliced into the question, so the preview's "protocol" reads "save
                // this protocol?" on the second line.
                Text(
                    "Are you sure you want to\nsave this $type?",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )

                Spacer(Modifier.height(12.dp))
                Text(
                    "Your calculation will be saved, you can\nfind it later in \"Saved Protocols\"",
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp

                )

                Spacer(Modifier.height(20.dp))
                // Each button is given weight 1f, so the two share the row width equally after the
                // 12dp gap between them is taken out.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .navigationBarsPadding(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the No button overrides containerColor. Yes keeps the default colour of
                    // CustomFilledButton.
                    CustomFilledButton(
                        text = "No",
                        onClick = onDismiss,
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

@LightDarkPreview
@Composable
private fun SavedConfirmationDialogPreview() {
    AppPreview {
        // show is passed as true so the preview draws the open dialog. Both callbacks are left
        // empty.
        SavedConfirmationDialog(true, "protocol", {}, {})
    }
}
