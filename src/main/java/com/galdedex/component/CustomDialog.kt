/*
 * Shows an optional modal dialog with an icon, a title, an optional message and up to two buttons,
 * styled with the app's green palette. The caller owns visibility through show and onDismiss.
 * Which parts are drawn depends only on which arguments are non-null, so one composable covers
 * plain notices as well as yes/no confirmations. Neither button calls onDismiss, so each button
 * callback must hide the dialog itself if it should close.
 */
package com.galdedex.component

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829
import com.galdedex.other.theme.greenD2E6BB
import com.galdedex.other.theme.greenE1FCAB
import com.galdedex.other.theme.greenF2FDD4

/**
 * The negative button appears only when onCancel is given, and the positive button only when
 * onConfirm is given. positiveText and negativeText only change button labels.
 */
@Composable
fun CustomDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    title: String,
    message: String?,
    modifier: Modifier = Modifier,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    positiveText: String = "Yes",
    negativeText: String = "No",
    @DrawableRes icon: Int? = null
) {
    // When show is false nothing is composed. Reopening the dialog therefore depends entirely on
    // the caller's state flag.
    if (show) {
        // onDismissRequest fires on a back press or an outside tap, not on button clicks.
        Dialog(
            onDismissRequest = onDismiss
        ) {
            // The caller's modifier is applied first. Clip comes before background so the fill is
            // rounded, and padding comes after background so the 20dp gap sits inside the coloured
            // card.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp)

            ) {
                if (icon != null) {
                    // Modifier order sets the badge size. Padding 8dp wraps an 18dp glyph, so the
                    // circle, its background and its inner shadow span 8 + 18 + 8 = 34dp. The icon
                    // is decorative, so it has no content description.
                    Icon(
                        painter = painterResource(icon),
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(
                                color = getDualThemeColor(
                                    green3A4829,
                                    greenD2E6BB
                                )
                            )
                            .innerShadow(
                                shape = CircleShape,
                                shadow = Shadow(
                                    radius = 4.dp,
                                    color = Color.White.copy(alpha = 0.14f),
                                    offset = DpOffset(0.dp, 4.dp)
                                )
                            )
                            .padding(8.dp)
                            .size(18.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = getDualThemeColor(greenF2FDD4, green2A6D08),
                        contentDescription = null
                    )
                    // This gap exists only with an icon, so without one the title starts at the
                    // top padding.
                    Spacer(Modifier.height(12.dp))
                }
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
                // A null message drops both the text and its spacer, leaving the title directly
                // above the button row.
                if (message != null) {
                    Spacer(Modifier.height(12.dp))

                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp
                    )
                }
                // With both callbacks null, the row and its 20dp spacer are skipped, leaving a
                // dialog that closes only through onDismiss.
                if (onCancel != null || onConfirm != null) {
                    Spacer(Modifier.height(20.dp))
                    // Each button gets weight 1f. Two buttons split the width equally after the
                    // 12dp gap, and a single button fills the whole row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceContainer)
                            .navigationBarsPadding(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The cancel button has a fixed containerColor that does not switch with
                        // the theme. The confirm button below passes none and takes
                        // CustomFilledButton's default.
                        if (onCancel != null) {
                            CustomFilledButton(
                                text = negativeText,
                                onClick = onCancel,
                                containerColor = greenE1FCAB,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        if (onConfirm != null) {
                            CustomFilledButton(
                                positiveText,
                                onClick = onConfirm,
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The preview passes both callbacks and a message, so every optional part except the icon is
 * rendered.
 */
@Preview
@Composable
private fun CustomDialogPreview() {
    AppPreview {
        CustomDialog(true, {}, "Title", "Test", onConfirm = {}, onCancel = {})
    }
}
