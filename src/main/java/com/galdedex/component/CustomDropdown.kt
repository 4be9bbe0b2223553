/*
 * A generic Compose dropdown: a bordered, clickable anchor shows the selected item's displayValue
 * (or a hint) beside a rotating chevron, and a DropdownMenu below it lists every entry of data.
 * The only local state is whether the menu is open and the anchor's measured width. Tapping the
 * anchor opens the menu; dismissing it or tapping an item closes it. Picking an item only calls
 * select, so the caller must hold the selection and pass it back in as selected for the anchor and
 * highlight to change. A preview renders it with three string items, the first preselected.
 */
package com.galdedex.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.outsideBorder
import com.galdedex.other.theme.Gray101007
import com.galdedex.other.theme.Gray2D312A
import com.galdedex.other.theme.Gray8B8D89
import com.galdedex.other.theme.GrayBCC8DC
import com.galdedex.other.theme.GrayE7EDF8
import com.galdedex.other.theme.GrayF9FAFC

@Composable
fun <T> CustomDropdown(
    data: List<DropdownModel<T>>,
    select: (DropdownModel<T>) -> Unit,
    selected: DropdownModel<T>?,
    modifier: Modifier = Modifier,
    hint: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = PaddingValues(14.dp)
) {
    // This one flag drives the menu's visibility, the chevron's rotation and the chevron's tint.
    var expanded by remember { mutableStateOf(false) }
    // The chevron drawable points up, so 180 degrees makes it point down while closed; opening
    // animates it back to 0 degrees.
    val arrowRotation by animateFloatAsState(if (expanded) 0f else 180f)
    // Width of the anchor, used so the menu matches it
    var menuWidth by remember { mutableStateOf(0) }
    // onSizeChanged reports pixels while Modifier.width needs dp, so the width is converted with
    // the current density (for example, 330 px at density 3 gives 110.dp); the menu can only open
    // after the anchor has been laid out, so the initial 0 is not what it is shown at.
    val density = LocalDensity.current
    val menuWidthDp = with(density) { menuWidth.toDp() }

    Box(
        modifier = modifier
            .then(
                if (selected != null) {
                    // With a selection the anchor gets a 1dp primary border plus a 20%-alpha
                    // primary ring from outsideBorder, which uses a fixed RoundedCornerShape(100f)
                    // rather than the shape parameter.
                    Modifier
                        .outsideBorder(
                            width = 1.5.dp,
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                            shape = RoundedCornerShape(100f)
                        )
                        .border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.primary,
                            shape = shape
                        )
                } else {
                    // Without a selection only a neutral 1dp border is drawn, its color chosen by
                    // getDualThemeColor.
                    Modifier.border(
                        width = 1.dp,
                        color = getDualThemeColor(Gray2D312A, GrayE7EDF8),
                        shape = shape
                    )
                }
            )
            .clip(shape)
            .background(containerColor)
            .clickable {
                // The click only opens the menu; closing is left to onDismissRequest or an item
                // click.
                expanded = true
            }
            .onSizeChanged { menuWidth = it.width },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(contentPadding),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The when has no else, so with neither a selection nor a hint no text is drawn, and
            // Arrangement.End still keeps the chevron at the right edge.
            when {
                selected == null && hint != null ->
                    Text(
                        text = hint, Modifier.weight(1f),
                        color = getDualThemeColor(Gray8B8D89, GrayBCC8DC),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 16.sp
                    )

                selected != null -> {
                    Text(
                        text = selected.displayValue, Modifier.weight(1f),
                        color = getDualThemeColor(Color.White, GrayBCC8DC),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 16.sp
                    )
                }
            }
            Icon(
                painter = painterResource(R.drawable.chevron_up),
                contentDescription = null,
                modifier = Modifier.size(16.dp).rotate(arrowRotation),
                tint = if (expanded) getDualThemeColor(
                    Color.White,
                    MaterialTheme.colorScheme.onSurface
                )
                else getDualThemeColor(Color.White, GrayBCC8DC)

            )
        }

        // The menu takes the anchor's width and sits 8dp below it, so both edges line up with the
        // anchor.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(menuWidthDp),
            offset = DpOffset(x = 0.dp, y = 8.dp),
            shape = RoundedCornerShape(12.dp),
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
            border = BorderStroke(1.dp, color =  getDualThemeColor(Gray2D312A, GrayE7EDF8)),

            ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The highlight compares each item to selected with ==, so it follows
                // DropdownModel's equality, and more than one item can be highlighted if several
                // compare equal.
                data.forEach { item ->
                    val itemColor = if (item == selected)  getDualThemeColor(Gray101007, GrayF9FAFC) else Color.Transparent
                    // A tap calls select with the item and then sets expanded to false; the
                    // displayed selection changes only once the caller passes the new value back.
                    Text(
                        text = item.displayValue,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(itemColor)
                            .clickable(onClick = {
                                select(item)
                                expanded = false
                            })
                            .padding(8.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp,
                    )
                }
            }


        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CustomDropdownPreview() {
    // Each string serves as both displayValue and data, and the first item is preselected, so the
    // preview shows the selected border and text instead of the hint.
    val data = listOf("Item 1", "Item 2", "Item 3").map { DropdownModel(displayValue = it, data = it) }
    val selectedItem = data[0]
    AppPreview {
        Box() {
            CustomDropdown(
                hint = "Select",
                data = data,
                selected = selectedItem,
                select = {},
                modifier = Modifier.size(120.dp, 46.dp)
            )
        }
    }
}
