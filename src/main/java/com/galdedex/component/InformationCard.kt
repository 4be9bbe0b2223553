/*
 * Draws a rounded card with a large one-line value on top, an optional icon tile to its left, and
 * a smaller one-line caption below. Either line scrolls as a marquee when it is too long instead
 * of wrapping, and the preview shows the card without an icon.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray98A1B2
import com.galdedex.other.theme.grayF2F4F7
import com.galdedex.other.theme.greenBAC1B8
import com.galdedex.other.theme.gray2C373F

/**
 * The value is drawn in titleStyle on the top row, and the title is drawn below it in
 * subtitleStyle; the image is a drawable resource id, and null leaves the icon out.
 */
@Composable
fun InformationCard( image: Int? = null, value: String, title: String, modifier: Modifier = Modifier, containerColor: Color = MaterialTheme.colorScheme.surfaceContainer, contentPadding: PaddingValues = PaddingValues(20.dp), titleStyle: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, lineHeight = 26.sp), subtitleStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 21.sp) ) {
    // The clip comes before the background so the fill follows the 16dp corners, and the padding
    // comes after it so the padded area is filled too; the caller's modifier is applied first, so
    // its own padding falls outside the card.
    Column( modifier = modifier .clip(RoundedCornerShape(16.dp)) .background(containerColor) .padding(contentPadding), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            // With no image the Row has one child, so spacedBy adds no 12dp gap and the value
            // starts at the left edge.
            image?.let {
                // The padding is applied before the size, so the tile is 6 + 16 + 6 = 28dp square,
                // with a 16dp glyph on the rounded grey background.
                Icon(
                    painter = painterResource(it),
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(grayF2F4F7)
                        .padding(6.dp)
                        .size(16.dp),
                    tint = gray98A1B2,
                    contentDescription = null
                )
            }

            // Because of maxLines = 1, a value wider than the row scrolls with the marquee instead
            // of wrapping onto a second line.
            Text(
                text = value,
                modifier = Modifier.basicMarquee(),
                maxLines = 1,
                style = titleStyle
            )
        }
        // Description
        Text(
            text = title,
            modifier = Modifier.basicMarquee(),
            maxLines = 1,
            style = subtitleStyle,
            color = getDualThemeColor(greenBAC1B8, gray2C373F)
        )
    }
}

/**
 * Passing image = null previews the icon-less layout, with "0" on top and "Total Volume" below.
 */
@Preview
@Composable
private fun InformationCardPreview() {
    AppPreview {
        InformationCard(
            image = null,
            value = "0",
            title = "Total Volume"
        )
    }
}
