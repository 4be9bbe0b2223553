/*
 * Draws a rounded summary card for one peptide profile, built top to bottom: title and
 * description, four InformationCard tiles in two equal-width rows, a wrapping set of feature
 * chips, and a tappable "Use this profile" row. Every value comes in as a ready-made string and is
 * shown as-is with a fixed unit suffix appended. Nothing is parsed or checked. Each color goes
 * through getDualThemeColor with a pair of theme colors. The private preview feeds sample data
 * through AppPreview so the layout can be inspected without a caller.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.Gray1F221B
import com.galdedex.other.theme.Gray2C373F
import com.galdedex.other.theme.GrayF4F4F4
import com.galdedex.other.theme.Green3C840E
import com.galdedex.other.theme.Green8FE52C
import com.galdedex.other.theme.GreenBAC1B8
import com.galdedex.other.theme.GreenF5F9F3

/**
 * Stateless composable: it holds no state and reports only the single button tap through
 * onUseProfileClick. Only frequency's first and last values are read. The caller's modifier is
 * applied before the card's own width, clip, background and padding, so anything it adds wraps the
 * whole card.
 */
@Composable
fun PeptideSummary(
    title: String,
    description: String,
    commonDoseMg: String,
    strengthMg: String,
    waterMl: String,
    frequency: IntRange,
    frequencyUnit: String,
    keyFeatures: List<String>,
    onUseProfileClick: () -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // Clip comes before background so the fill takes the 16dp rounded corners. Padding comes after
    // background so the 20dp inset sits inside the colored area rather than around it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 26.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = description,
            color = getDualThemeColor(GreenBAC1B8, Gray2C373F),
            fontSize = 14.sp,
            lineHeight = 21.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both tiles in this row use weight(1f), so they split the width left after the 12dp
            // gap evenly. A 300dp row gives each tile 144dp.
            InformationCard(
                null,
                value = commonDoseMg + " Mcg",
                title = "Common Dose",
                modifier = Modifier.weight(1f),
                subtitleStyle = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp
                ),
                containerColor = getDualThemeColor(Gray1F221B, GreenF5F9F3)
            )
            InformationCard(
                null,
                value = strengthMg + " mg",
                title = "Strength",
                modifier = Modifier.weight(1f),
                subtitleStyle = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp
                ),
                containerColor = getDualThemeColor(Gray1F221B, GreenF5F9F3)
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The water string gets " ml" appended verbatim, so an input of "1" shows as "1 ml".
            // An empty string would show just " ml".
            InformationCard(
                null,
                value = waterMl + " ml",
                title = "Water",
                modifier = Modifier.weight(1f),
                subtitleStyle = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp
                ),
                containerColor = getDualThemeColor(Gray1F221B, GreenF5F9F3)
            )
            // A two-value range prints as a span and a single value prints alone. IntRange(1, 2)
            // with "per day" gives "1-2x per day", while 3..3 gives "3x per day". Since only first
            // and last are compared, a step is ignored and a descending range such as 5..1 still
            // prints "5-1x".
            InformationCard(
                null,
                value = if (frequency.first != frequency.last) {
                    "${frequency.first}-${frequency.last}x $frequencyUnit"
                }else{
                    "${frequency.first}x $frequencyUnit"
                },
                title = "Frequency",
                modifier = Modifier.weight(1f),
                subtitleStyle = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp
                ),
                containerColor = getDualThemeColor(Gray1F221B, GreenF5F9F3)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "Key Features",
            fontSize = 14.sp,
            lineHeight = 21.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // FlowRow wraps chips onto new lines when they overflow the width, with 8dp between chips
        // horizontally and between lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One chip is drawn per list entry in list order, and duplicates appear twice. An
            // empty list leaves the "Key Features" heading above an empty row.
            keyFeatures.forEach {
                Text(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(
                            getDualThemeColor(
                                GrayF4F4F4.copy(alpha = 0.14f),
                                GrayF4F4F4,
                            )
                        )
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    text = it,
                    color = getDualThemeColor(
                        GreenBAC1B8,
                        Gray2C373F,
                    ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 21.sp,
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // clickable comes after clip so the press ripple is confined to the pill shape. It also
        // comes before padding, so the 10dp padded area counts as part of the touch target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .clickable(onClick = { onUseProfileClick() })
                .padding(10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Use this profile",
                color = getDualThemeColor(
                    Green8FE52C,
                    Green3C840E
                ),
                fontWeight = FontWeight.W700,
                lineHeight = 22.sp,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The icon has no content description and uses the same tint as the label. The
            // adjacent text carries the meaning for accessibility, and the icon is decorative.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.arrow_right_long),
                contentDescription = null,
                tint = getDualThemeColor(
                    Green8FE52C,
                    Green3C840E
                ),
            )
        }
    }
}

/**
 * The sample frequency of 1..2 exercises the span branch and renders "1-2x per day". The dose
 * "200-500" shows that a ranged string passes through unchanged before its suffix is added.
 */
@Preview
@Composable
private fun PeptideSummaryPreview() {
    AppPreview {
        PeptideSummary(
            title = "Updated Ipamorelin Ghk-Cu",
            description = "Updated Ipamorelin Ghk-Cu blend uses BAC water for dissolution, administered subcutaneously, typically in the evening.",
            commonDoseMg = "200-500",
            strengthMg = "5",
            waterMl = "1",
            frequency = IntRange(1, 2),
            frequencyUnit = "per day",
            keyFeatures = listOf("Skin Healing", "GH boost"),
            onUseProfileClick = {}
        )
    }
}
