/*
 * Renders one injection entry as a card with a syringe icon, the entry's name as title, and an
 * Edit action that calls the caller's onEdit lambda. The body shows three labelled values: rest
 * period and position side by side, then body area across the full width. The rest period arrives
 * as a day count and is turned into a week or day phrase before display, while position and body
 * area are shown exactly as passed.
 */
package com.galdedex.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray1F221B
import com.galdedex.other.theme.greenF5F9F3

@Composable
fun InjectionItem(
    name: String,
    restPeriod: Int,
    position: String,
    onEdit: () -> Unit,
    bodyArea: String,
    modifier: Modifier = Modifier,
) {
    // Shown in whole weeks once the rest period exceeds six days
    val restDuration = remember(restPeriod) {
        when {
            restPeriod > 6 -> "${restPeriod / 7} ${"week".let {
                if (restPeriod / 7 > 1) "${it}s"
                else it
            }}"
            else -> "$restPeriod ${"day".let {
                if (restPeriod > 1) "${it}s"
                else it
            }}"
        }
    }
    // The edit row goes into the card's action slot, and the information cards go into its
    // trailing content lambda.
    CustomCard(
        icon = R.drawable.syringe,
        title = name,
        actionButton = {
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(onClick = onEdit)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description because the "Edit" text next to it labels
                // the control.
                Icon(
                    painter = painterResource(R.drawable.edit),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = "Edit",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp
                )
            }
        },
        modifier = modifier.fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Equal weights split the row evenly with the position card, whatever the length
                // of each value.
                InformationCard(
                    image = null,
                    title = "Rest Period",
                    value = restDuration,
                    modifier = Modifier.weight(1f),
                    containerColor = getDualThemeColor(gray1F221B, greenF5F9F3)
                )
                InformationCard(
                    image = null,
                    title = "Position",
                    value = position,
                    modifier = Modifier.weight(1f),
                    containerColor = getDualThemeColor(gray1F221B, greenF5F9F3)
                )
            }
            // The body-area card sits below the paired cards and spans the full width.
            InformationCard(
                image = null,
                title = "Body Area",
                value = bodyArea,
                modifier = Modifier.fillMaxWidth(),
                containerColor = getDualThemeColor(gray1F221B, greenF5F9F3)
            )
        }
    }

}

@Composable
private fun InjectionItemPreview() {
    AppPreview {
        // A rest period of 7 takes the week branch and displays "1 week".
        InjectionItem(
            modifier = Modifier.fillMaxWidth(),
            name = "Semaglutide",
            restPeriod = 7,
            position = "Up - Left",
            onEdit = {},
            bodyArea = "Abdomen"
        )
    }
}
