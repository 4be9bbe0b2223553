/*
 * Draws one saved reconstitution as a rounded card: a bordered panel showing the computed
 * bacteriostatic-water volume, then the entry's name, a divider and an action row. The caller
 * picks the entry by passing the whole list plus an index, and supplies two callbacks. Download
 * receives the entity when Print is tapped. ShowDetails is handed, together with the entity, to
 * ReconPeptideDetailsAction for the View Details button. Both click handlers are memoized with
 * remember, so each keeps one instance per entity and callback.
 */
package com.galdedex.feature.saved

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.component.CustomHorizontalDivider
import com.galdedex.component.CustomTextButton
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.formatDecimal
import com.galdedex.other.theme.gray13160F
import com.galdedex.other.theme.gray101007
import com.galdedex.other.theme.grayF9FAFC
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.greenBAC1B8
import com.galdedex.other.theme.gray2C373F
import com.galdedex.other.theme.greenCAF77F
import com.galdedex.other.theme.green3C840E

/**
 * One saved reconstitution of the list at index; its id goes to the details callback.
 */
@Composable
fun ReconPeptideItem(
    items: List<ReconCalculationEntity>,
    index: Int,
    modifier: Modifier,
    download: (ReconCalculationEntity) -> Unit,
    showDetails: (String) -> Unit
) {
        // index must lie within the bounds of items; an out-of-range value throws
        // IndexOutOfBoundsException during composition.
        val item = items[index]
        // The caller's modifier is applied to the inner card rather than to this wrapper, so
        // sizing or padding passed in changes the card but not the gap added after it.
        Column(modifier = Modifier.fillMaxWidth()) {
            // Clip comes before background so the fill is cut to the 20.dp rounded corners. The
            // 16.dp padding then insets the content, and spacedBy puts 16.dp between the panel,
            // the name, the divider and the action row.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(getDualThemeColor(gray13160F, Color.White))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The border takes its own shape argument because border does not follow the
                // earlier clip; the matching 20.dp keeps the outline on the clipped edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(getDualThemeColor(gray101007, grayF9FAFC))
                        .border(
                            width = 1.dp,
                            color = getDualThemeColor(gray2D312A, grayE7EDF8),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(20.dp)
                ) {
                    Text(
                        "Recommended BAC water",
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.W500,
                    )
                    Spacer(Modifier.height(28.dp))
                    // The volume comes from the entity's own calculateSolventVolume and is passed
                    // through formatDecimal for display; the label below gives the unit as ml.
                    Text(
                        item.calculateSolventVolume().formatDecimal(),
                        lineHeight = 38.sp,
                        fontWeight = FontWeight.Bold,
                        fontSize = 32.sp,
                        modifier = Modifier.padding(horizontal = 12.dp),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Bacteriostatic water (ml)",
                        fontSize = 14.sp,
                        lineHeight = 21.sp,
                        color = getDualThemeColor(greenBAC1B8, gray2C373F),
                        modifier = Modifier.padding(horizontal = 12.dp),
                    )
                    Spacer(Modifier.height(12.dp))
                }
                Text(
                    item.name,
                    fontSize = 18.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                CustomHorizontalDivider()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // remember is keyed on download and item, so the same lambda survives
                    // recompositions and a new one is built only when either key changes. This
                    // keeps each click sending the current entity.
                    val onPrintClick = remember(download, item) {
                        { download(item) }
                    }
                    // clip precedes clickable so the press ripple is bounded by the circle, and
                    // padding after clickable enlarges the tappable area around the icon and text.
                    Row(
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(onClick = onPrintClick)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null contentDescription leaves the icon out of accessibility output;
                        // the neighboring Print text carries the label.
                        Icon(
                            painter = painterResource(R.drawable.print_outline),
                            contentDescription = null,
                            tint = getDualThemeColor(greenBAC1B8, gray2C373F),
                            modifier = Modifier.size(18.dp)
                        )
                        Text(
                            "Print",
                            fontSize = 14.sp,
                            lineHeight = 16.sp,
                            color = getDualThemeColor(greenBAC1B8, gray2C373F),
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                        )
                    }
                    // This uses the same keying as the print handler: a new
                    // ReconPeptideDetailsAction is built only when the entity or the showDetails
                    // callback changes, and it is passed directly as onClick.
                    val onDetails = remember(item, showDetails){
                        ReconPeptideDetailsAction(item, showDetails)
                    }
                    CustomTextButton(
                        text = "View Details",
                        onClick = onDetails,
                        color = getDualThemeColor(greenCAF77F, green3C840E),
                        icon = R.drawable.arrow_right,
                        fontSize = 14.sp,
                        lineHeight = 16.sp
                    )
                }
            }
            // The 16.dp gap sits after the card, so consecutive list items are separated by it.
            Spacer(Modifier.height(16.dp))
        }
    }
