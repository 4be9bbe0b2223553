/*
 * Draws one dosing-schedule card in Jetpack Compose. The top row shows the dose amount with its
 * unit and the title, with a time pill on the right. The lower panel shows a frequency label next
 * to a block chosen by the repeat mode. Only the parameters that the chosen mode reads are
 * displayed, so the others may hold any value. The card reacts to taps only when a click callback
 * is given. A preview at the end renders a daily sample.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.RepeatMode
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray101007
import com.galdedex.other.theme.gray13160F
import com.galdedex.other.theme.gray1F221B
import com.galdedex.other.theme.gray2C373F
import com.galdedex.other.theme.grayE7E7E7
import com.galdedex.other.theme.grayFBFBFB

/**
 * Renders one schedule card from plain values. startDate and endDate are read only for
 * REPEAT_EVERY_DAY, days only for REPEAT_CUSTOM_DAYS, and interval only for REPEAT_INTERVAL_DAYS.
 * A null startDate or endDate is drawn as "-", and a null onClick leaves the card without tap
 * handling.
 */
@Composable
fun ScheduleItem(
    time: String,
    title: String,
    peptideAmount: String,
    peptideUnit: MassUnit,
    frequency: RepeatMode,
    startDate: String?,
    endDate: String?,
    days: List<Int>,
    interval: Long,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // The amount string is shown exactly as passed, with the unit suffix appended, so "20.0" with
    // MCG becomes "20.0 mcg". The when has no else branch, so a new MassUnit value will not
    // compile until it gets a label here.
    val peptideAmountString = when (peptideUnit) {
        MassUnit.MG -> "$peptideAmount mg"
        MassUnit.MCG -> "$peptideAmount mcg"
    }

    // This only yields the short mode name for the left column. The mode-specific details come
    // from the second when further down.
    val frequencyString = when (frequency) {
        RepeatMode.REPEAT_EVERY_DAY -> "Daily"
        RepeatMode.REPEAT_CUSTOM_DAYS -> "Days"
        RepeatMode.REPEAT_INTERVAL_DAYS -> "Interval"
    }

    // Modifier order matters here. The drop shadow comes before the clip, so the shadow is not cut
    // off. The clip comes before the background, so the fill gets rounded corners. The clickable
    // comes after both and before the padding, so the ripple stays inside the rounded shape and
    // the padding area is also tappable.
    Column(
        modifier
            .fillMaxWidth()
            .dropShadow(RoundedCornerShape(20.dp), Shadow(27.dp, gray2C373F.copy(alpha = 0.05f), offset = DpOffset(0.dp, 8.dp)))
            .clip(RoundedCornerShape(20.dp))
            .background(getDualThemeColor(gray13160F, Color.White))
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(10.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(10.dp)
        ) {
            // weight(1f) lets the amount and title take all remaining width, which pushes the time
            // pill to the right edge at its natural width.
            Column(
                Modifier.weight(1f)
            ) {
                Text(text = peptideAmountString, fontSize = 14.sp, lineHeight = 16.sp)
                Spacer(Modifier.height(6.dp))
                Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 18.sp)
            }

            // The clip comes before the background, so CircleShape on this wider-than-tall row
            // gives a pill with fully rounded ends.
            Row(
                Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                // A null contentDescription makes the clock icon decorative, because the time text
                // beside it carries the meaning.
                Icon(
                    painter = painterResource(R.drawable.clock),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = getDualThemeColor(gray101007, Color.White)
                )

                Spacer(Modifier.width(4.dp))

                Text(
                    text = time,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 16.sp,
                    color = getDualThemeColor(gray101007, Color.White),
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(getDualThemeColor(gray1F221B, grayFBFBFB))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As in the top row, the weight keeps the frequency text on the left and the
            // mode-specific block on the right.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(text = "Frequency", fontSize = 14.sp, lineHeight = 16.sp)
                Text(text = frequencyString, fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 16.sp)
            }

            // Selects the right-hand detail block by mode. The preview passes interval = 3 in
            // daily mode, and that value never appears on screen because only this branch would
            // read it.
            when (frequency) {
                RepeatMode.REPEAT_EVERY_DAY -> {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "Start", fontSize = 14.sp, lineHeight = 16.sp)
                        // Start and end use the same pill styling, and each falls back to "-" when
                        // its date is null.
                        Text(
                            text = startDate ?: "-",
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(grayE7E7E7.copy(alpha = 0.14f), grayE7E7E7))
                                .padding(4.dp),
                            fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp
                        )
                    }

                    Spacer(Modifier.width(15.dp))

                    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "End", fontSize = 14.sp, lineHeight = 16.sp)
                        Text(
                            text = endDate ?: "-",
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(grayE7E7E7.copy(alpha = 0.14f), grayE7E7E7))
                                .padding(4.dp),
                            fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp
                        )
                    }
                }

                RepeatMode.REPEAT_CUSTOM_DAYS -> {
                    Column(horizontalAlignment = Alignment.End) {
                        Text(text = "On Days", fontSize = 14.sp, lineHeight = 16.sp)
                        Spacer(Modifier.height(6.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                            // Day numbers are mapped Monday-first from 1 to 7, and any other
                            // number is drawn as "-". For example, listOf(1, 3, 5) renders M, W
                            // and F in list order. Duplicates are drawn twice, and an empty list
                            // leaves only the "On Days" heading.
                            days.forEach { day ->
                                val dayString = when (day) {
                                    1 -> "M"
                                    2 -> "T"
                                    3 -> "W"
                                    4 -> "Th"
                                    5 -> "F"
                                    6 -> "Sa"
                                    7 -> "Su"
                                    else -> "-"
                                }
                                // Each day sits in a fixed 24dp circle, so one-letter and
                                // two-letter labels get the same badge size.
                                Box(Modifier
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .background(getDualThemeColor(grayE7E7E7.copy(alpha = 0.14f), grayE7E7E7))
                                    .padding(4.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(text = dayString, modifier = Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp)
                                }
                            }
                        }
                    }
                }

                RepeatMode.REPEAT_INTERVAL_DAYS -> {
                    Column(horizontalAlignment = Alignment.End) {
                        Text(text = "Interval of", fontSize = 14.sp, lineHeight = 16.sp)
                        Spacer(Modifier.height(6.dp))
                        // The interval Long is printed verbatim before "Days", so 3 renders as "3
                        // Days".
                        Text(
                            text = "$interval Days",
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(grayE7E7E7.copy(alpha = 0.14f), grayE7E7E7))
                                .padding(4.dp),
                            fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * This preview uses daily mode, so it shows the start and end pills. The empty days list and the
 * interval are not displayed.
 */
@Preview
@Composable
private fun ScheduleItemPreview() {
    AppPreview {
        ScheduleItem(
            time = "08:45AM",
            title = "Glow BPC-157 Protocol",
            peptideAmount = "20.0",
            peptideUnit = MassUnit.MCG,
            frequency = RepeatMode.REPEAT_EVERY_DAY,
            startDate = "12/07/2025",
            endDate = "12/07/2025",
            days = listOf(),
            interval = 3,
            modifier = Modifier.padding(12.dp)
        )
    }
}
