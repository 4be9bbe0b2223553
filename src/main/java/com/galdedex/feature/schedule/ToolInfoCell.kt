/*
 * Draws a fixed information note as a row with an icon and one explanatory sentence. It sits on a
 * rounded background whose colour getDualThemeColor picks from a pair.
 */
package com.galdedex.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray1F221B
import com.galdedex.other.theme.greenF5F9F3

/** Below the profiles: what they are for. */
@Composable
fun ToolInfoCell() {
    // The outer 20 by 16 dp padding comes before the clip, so it stays a transparent margin, and
    // the 12 dp padding sits inside the coloured box. Putting the first padding after the
    // background would colour the margin too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(getDualThemeColor(gray1F221B, greenF5F9F3))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with no content description, and fixed at 18 dp. The text takes
        // the rest of the row and wraps.
        Icon(painter = painterResource(R.drawable.information_outline), contentDescription = null, modifier = Modifier.size(18.dp))
        Text(
            text = "Each profile is a common starting point: use one to fill in the calculator, then check the numbers against your own vial.",
            fontSize = 14.sp,
            lineHeight = 21.sp,
        )
    }
}
