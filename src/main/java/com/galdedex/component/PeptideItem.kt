/*
 * Shows one library entry as a rounded card. A header row holds the name and a pill-shaped status
 * chip, and the description sits below it. The chip background, chip text and description colours
 * are each picked from a colour pair by getDualThemeColor. The whole card, padding included, is
 * the tap target, and it reports the tap through onItemClicked.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.other.PeptideStatus
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray2C373F
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829
import com.galdedex.other.theme.greenBAC1B8
import com.galdedex.other.theme.greenD2E6BB
import com.galdedex.other.theme.greenF2FDD4

/** A peptide of the library: its name, stock status and a two-line description; a tap opens it. */
@Composable
fun PeptideItem(
    name: String,
    status: PeptideStatus,
    description: String,
    onItemClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping before background and clickable keeps both the fill and the ripple inside the 20 dp
    // corners. The inner 16 dp padding is still part of the tap target.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .clickable(onClick = onItemClicked)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // With weight 1 the name takes whatever width the chip leaves, so a long name wraps
            // rather than pushing the chip out of the row.
            Text(name, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.W700, lineHeight = 18.sp)
            // The chip shows status.value exactly as PeptideStatus provides it, so its wording is
            // not set in this file.
            Text(
                status.value,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(getDualThemeColor(green3A4829, greenD2E6BB))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = getDualThemeColor(greenF2FDD4, green2A6D08),
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
        // The description is cut to two lines with an ellipsis, so cards keep a similar height
        // however long the text is.
        Text(
            description,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            color = getDualThemeColor(greenBAC1B8, gray2C373F),
            fontSize = 14.sp,
            lineHeight = 21.sp,
        )
    }
}
