/*
 * Draws a text input on top of BasicTextField, whose decorationBox adds a border that changes with
 * focus, an optional leading icon, prefix chip, hint, trailing icon and a suffix chip that can
 * open a menu of DropdownModel<MassUnit> choices. The component keeps three pieces of local state:
 * a focus flag for the border style, the suffix chip's measured pixel width (converted to dp to
 * size the menu), and a flag that opens the menu. The caller owns both the text and the suffix
 * string. Typing goes out through onTextChanged, and picking a menu entry goes out through
 * changeSuffix, so the field shows a change only when the caller passes the new value back. An
 * optional clear IconButton sits beside the decorated field, outside its border.
 */
package com.galdedex.component

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.data.model.MassUnit
import com.galdedex.other.AppPreview
import com.galdedex.other.dualThemeColor
import com.galdedex.other.outsideBorder
import com.galdedex.other.theme.Gray2D312A
import com.galdedex.other.theme.Gray101007
import com.galdedex.other.theme.Gray8B8D89
import com.galdedex.other.theme.GrayBCC8DC
import com.galdedex.other.theme.GrayE7EDF8
import com.galdedex.other.theme.GrayF9FAFC
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.Green3C840E
import com.galdedex.other.theme.GreenF2FDD4

/**
 * maxLines defaults from singleLine: true gives 1, false gives Int.MAX_VALUE. suffixDropdown has
 * an effect only when suffix is non-empty, because the menu hangs off the suffix chip. A disabled
 * field is also made readOnly.
 */
@Composable
fun CustomTextField(
    value: String,
    onTextChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    keyboardType: KeyboardType = KeyboardType.Text,
    clear: () -> Unit = {},
    showClearButton: Boolean = false,
    hint: String? = null,
    enabled: Boolean = true,
    suffix: String = "",
    suffixDropdown: List<DropdownModel<MassUnit>> = emptyList(),
    changeSuffix: (DropdownModel<MassUnit>) -> Unit = {},
    prefix: String = "",
    shape: Shape = CircleShape,
    showShadowOnSuffix: Boolean = false,
    shadowProperty: Shadow = Shadow(9.dp, Color.Black.copy(alpha = 0.12f)),
    suffixPadding: PaddingValues = PaddingValues(2.dp),
    suffixInnerPadding: PaddingValues = PaddingValues(10.dp),
    suffixTextStyle: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 16.sp
    ),
    @DrawableRes leadingIcon: Int? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(2.dp),
    style: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 16.sp
    ),
    @DrawableRes trailingIcon: Int? = null,
    onTrailingIconClick: () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Written by onFocusChanged on the text field and read inside decorationBox, so a focus change
    // recomposes the border.
    var hasFocus by remember { mutableStateOf(false) }

    // Holds the suffix chip's width in pixels, set by onSizeChanged. It starts at 0, so the menu
    // width is 0.dp until the chip has been measured once. For example, 246 px at density 3
    // converts to 82.dp.
    var width by remember { mutableStateOf(0) }
    val density = LocalDensity.current
    // px -> dp
    val widthDp = with(density) { width.toDp() }

    // Set to true by tapping the suffix chip when options exist. It is set back to false when the
    // menu is dismissed or an entry is picked.
    var expanded by remember { mutableStateOf(false) }

    // The text field takes weight 1f, so an optional clear button keeps its natural width and the
    // field fills the rest of the row.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // textStyle replaces the caller's style color with onSurface, so any color set in style is
        // overridden here.
        BasicTextField(
            value = value,
            onValueChange = onTextChanged,
            modifier = Modifier.weight(1f).onFocusChanged { hasFocus = it.isFocused },
            textStyle = style.copy(color = MaterialTheme.colorScheme.onSurface),
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType
            ),
            singleLine = singleLine,
            minLines = minLines,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
            enabled = enabled,
            readOnly = !enabled,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .run {
                            // When focused, a 1.5dp halo at 20% primary is drawn outside the
                            // bounds, plus a 1dp primary border. The halo always uses
                            // RoundedCornerShape(100f), whatever shape is passed. When unfocused,
                            // only a 1dp theme-dependent gray border is drawn.
                            if (hasFocus) {
                                // outsideBorder starts from a fresh Modifier and its result is
                                // appended with then, so it follows fillMaxWidth in the chain.
                                then(
                                    outsideBorder(
                                        Modifier,
                                        borderSize = 1.5.dp,
                                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                                        shape = RoundedCornerShape(100f),
                                    ).border(1.dp, MaterialTheme.colorScheme.primary, shape)
                                )
                            } else {
                                border(1.dp, dualThemeColor(Gray2D312A, GrayE7EDF8), shape)
                            }
                        }
                        // Clipped inside the borders, so the halo outside the bounds is drawn.
                        .clip(shape)
                        .background(MaterialTheme.colorScheme.surfaceContainer),
                    horizontalArrangement = horizontalArrangement,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The leading icon is 20dp with 14dp padding on start, top and bottom, and no
                    // end padding; horizontalArrangement supplies the gap after it.
                    leadingIcon?.let { icon ->
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier.padding(
                                start = 14.dp,
                                top = 14.dp,
                                bottom = 14.dp,
                            ).size(20.dp)
                        )
                    }

                    // The prefix chip is drawn only for a non-empty prefix. It reuses the field's
                    // shape and text style on a gray background.
                    if (prefix.isNotEmpty())
                        Row(
                            modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
                                .clip(shape)
                                .background(dualThemeColor(Gray2D312A, GrayE7EDF8))
                                .padding(horizontal = 9.dp, vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = prefix,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = style
                            )
                        }

                    // The hint and the inner text field share this box at TopStart. The hint is
                    // emitted first, so the text field is drawn over it.
                    Box(
                        modifier = Modifier.weight(1f).padding(horizontal = 14.dp, vertical = 12.dp),
                       contentAlignment = Alignment.TopStart
                    ) {

                        // The hint shows only while value is empty and hint is non-null, so it
                        // disappears at the first character. Its size and weight are fixed here
                        // rather than taken from style.
                        if (value.isEmpty() && hint != null)
                            Text(
                                text = hint,
                                color = dualThemeColor(Gray8B8D89, GrayBCC8DC),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 16.sp,
                            )
                        innerTextField()
                    }

                    // The trailing icon reuses suffixPadding. Clipping to CircleShape before
                    // clickable keeps the touch ripple round.
                    trailingIcon?.let { icon ->
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(suffixPadding)
                                .clip(CircleShape)
                                .clickable { onTrailingIconClick.invoke() },
                            tint = dualThemeColor(GreenF2FDD4, Green2A6D08)
                        )
                    }

                    // The suffix chip is drawn only for a non-empty suffix, so the dropdown cannot
                    // be reached without a suffix.
                    if (suffix.isNotEmpty()) {
                        // Modifier order matters here. clickable comes before padding, so the
                        // whole chip, padding included, is tappable. onSizeChanged also comes
                        // before padding, so the width passed to the menu includes suffixPadding.
                        // Shadow, clip and background apply inside that padding.
                        Box(
                            modifier = Modifier
                                .widthIn(min = 82.dp)
                                .then(
                                    if (suffixDropdown.isNotEmpty()) Modifier.clickable { expanded = true }
                                    else Modifier
                                )
                                .onSizeChanged { width = it.width }
                                .padding(suffixPadding)
                                .run {
                                    // A drop shadow is added only when showShadowOnSuffix is set;
                                    // otherwise the chain passes through unchanged.
                                    if (showShadowOnSuffix) dropShadow(shape, shadowProperty)
                                    else this
                                }
                                .clip(shape)
                                .background(dualThemeColor(Gray2D312A, GrayE7EDF8)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // With options there is a 10dp gap between the label and the chevron;
                            // without options the lone label is centered.
                            Row(
                                modifier = Modifier.padding(suffixInnerPadding),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = if (suffixDropdown.isNotEmpty()) Arrangement.spacedBy(10.dp)
                                else Arrangement.Center
                            ) {
                                Text(
                                    text = suffix,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = suffixTextStyle
                                )

                                if (suffixDropdown.isNotEmpty())
                                    // The chevron_up drawable is rotated 180 degrees so that it
                                    // points down while the menu is closed.
                                    Icon(
                                        painter = painterResource(R.drawable.chevron_up),
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp).rotate(180f),
                                        tint = dualThemeColor(Color.White, GrayBCC8DC)
                                    )
                            }

                            // The menu is anchored to the suffix Box, opens 8dp below it, and
                            // takes the chip's measured width.
                            DropdownMenu(
                                modifier = Modifier.width(widthDp),
                                expanded = expanded,
                                onDismissRequest = { expanded = false },
                                offset = DpOffset(0.dp, 8.dp),
                                shape = RoundedCornerShape(12.dp),
                                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                                border = BorderStroke(1.dp, GrayE7EDF8)
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxWidth()
                                        .clip(RoundedCornerShape(12.dp))
                                        .padding(12.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    suffixDropdown.forEach {
                                        // An entry counts as selected when its displayValue equals
                                        // the current suffix. The remember is keyed on suffix, so
                                        // it is recomputed whenever the caller passes a new
                                        // suffix.
                                        val isSelected = remember(suffix) { suffix == it.displayValue }

                                        Text(
                                            text = it.displayValue,
                                            modifier = Modifier.fillMaxWidth()
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(
                                                    if (isSelected) dualThemeColor(
                                                        Gray101007,
                                                        GrayF9FAFC
                                                    ) else Color.Transparent
                                                )
                                                .clickable {
                                                    // The chosen model is only reported here; the chip's
                                                    // label changes once the caller passes back the
                                                    // matching suffix. The menu is closed right after
                                                    // reporting.
                                                    changeSuffix(it)
                                                    expanded = false
                                                }
                                                .padding(8.dp),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W500,
                                            lineHeight = 18.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )

        // The clear button sits outside the decorated border and simply forwards to clear. It is
        // shown only when showClearButton is true.
        if (showClearButton)
            IconButton(
                onClick = clear,
                content = { ClearButtonIcon() },
            )
    }
}

/**
 * Renders the field in both light and dark themes inside the AppPreview wrapper.
 */
@PreviewLightDark
@Composable
private fun CustomTextFieldPreview() {
    AppPreview {
        PreviewContent()
    }
}

/** The clear button's cross. */
@Composable
private fun ClearButtonIcon() {
    // Uses an 18dp cross with the fixed Green3C840E tint, which does not follow the theme.
    Icon(painter = painterResource(id = R.drawable.cross), contentDescription = null, modifier =
        Modifier.size(18.dp), tint = Green3C840E)
}

@Composable
private fun PreviewContent() {
    // An empty value makes the "In days" hint visible. The "mcg" suffix has no options, so the
    // chip shows a centered label and is not clickable.
    CustomTextField(value = "", onTextChanged = {}, singleLine = true, suffix = "mcg", hint = "In days")
}
