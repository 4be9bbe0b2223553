/*
 * Renders one saved entry as a rounded card: a dose graph at the top, a title row that can carry a
 * peptide count badge, a divider, and a footer with Print and View Details actions. Caller data
 * flows straight into these child composables. The two click lambdas are the only way events leave
 * the card. The composable keeps no state of its own. Colors are passed in pairs to
 * getDualThemeColor rather than fixed.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.Gray13160F
import com.galdedex.other.theme.Gray2C373F
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.Green3A4829
import com.galdedex.other.theme.Green3C840E
import com.galdedex.other.theme.GreenBAC1B8
import com.galdedex.other.theme.GreenCAF77F
import com.galdedex.other.theme.GreenD2E6BB
import com.galdedex.other.theme.GreenF2FDD4

/**
 * Only title, totalUnit, graphValue and totalVial are required. The graph title defaults to "Draw"
 * and the scale to 100. Both callbacks default to no-ops, and a null peptideCount hides the badge.
 */
@Composable
fun SavedItem(
    title: String,
    totalUnit: String,
    graphValue: Float,
    totalVial: String,
    modifier: Modifier = Modifier,
    graphTitle: String = "Draw",
    maxUnit: Int = 100,
    onDownload: () -> Unit = {},
    onDetails: () -> Unit = {},
    peptideCount: Int? = null
) {
    // Modifier order matters here. clip comes before background so the fill takes the rounded
    // shape, and padding comes after background so the inset sits inside the colored area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(getDualThemeColor(Gray13160F, Color.White))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ){
        // maxUnit reaches DoseGraph under the name maxScale. With the preview's 60F and the
        // default 100, the graph gets value 60 on a scale of 100.
        DoseGraph(graphValue ,totalVial, title = graphTitle, maxScale = maxUnit)

        Row (modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // weight(1f) gives the title all the width the badge leaves free. This pushes the
            // badge to the end of the row, and a long title wraps instead of squeezing the badge.
            Text(text = title,
                modifier = Modifier.weight(1f),
                fontSize = 18.sp,
                fontWeight = FontWeight.W700,
                lineHeight = 22.sp
            )

            // The badge appears for any non-null count, including 0, which shows as "0". It is
            // omitted entirely only for null.
            peptideCount?.let {
                Row(modifier = Modifier
                    .clip(CircleShape)
                    .background(getDualThemeColor(Green3A4829, GreenD2E6BB))
                    .then(
                        if (isSystemInDarkTheme()) Modifier.border(
                            width = 2.dp,
                            color = Color.White,
                            shape = CircleShape
                        ) else Modifier
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically){
                    Text("No. of peptides",
                        color = getDualThemeColor(GreenF2FDD4,Green2A6D08),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 16.sp
                    )

                    Text(it.toString(),
                        color = getDualThemeColor(GreenF2FDD4,Green2A6D08),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W900,
                        lineHeight = 16.sp
                    )
                }
            }



        }

        CustomHorizontalDivider()

        Row (modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            // clip precedes clickable so the press ripple stays inside the pill shape. padding
            // follows clickable so the inset area is also tappable.
            Row (modifier = Modifier
                .clip(CircleShape)
                .clickable {
                    onDownload()
                }
                .padding(horizontal = 8.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                // The icon has no content description, since the "Print" text beside it labels the
                // action.
                Icon(painter = painterResource(R.drawable.print_outline),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = getDualThemeColor(GreenBAC1B8,Gray2C373F)
                )

                Text("Print",
                    modifier = Modifier,
                    color = getDualThemeColor(GreenBAC1B8,Gray2C373F),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 16.sp
                )
            }

            CustomTextButton("View Details",
                onClick = { onDetails() },
                color = getDualThemeColor(GreenCAF77F,Green3C840E),
                icon = R.drawable.arrow_right,
                fontSize = 14.sp,
                lineHeight = 16.sp
            )


        }






    }
    
}

/**
 * The preview passes only the required arguments, so no badge is drawn and the graph uses the
 * default title and scale.
 */
@Preview
@Composable
private fun SavedItemPreview() {
AppPreview {
    SavedItem(title = "Tesamorelin + Ipammorelin",
        totalUnit = "309 / 3.00mL",
        graphValue = 60F,
        totalVial = "2.00mL"
    )
}
}
