/*
 * Shows a bottom sheet holding a card with an icon, a title, a close button and body text parsed
 * from HTML. The caller owns visibility: the sheet appears while show is true, and both swiping it
 * away and tapping the close button only call onClose, which must set show back to false.
 */
package com.galdedex.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.other.AppPreview

/**
 * The opt-in is needed because ModalBottomSheet is experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComponentInformationModal(
    show: Boolean,
    icon: Int,
    title: String,
    content: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With show false nothing is composed, so the sheet has no hidden state to keep.
    if (show) {
        // The empty dragHandle lambda replaces the default handle, so no handle is drawn.
        ModalBottomSheet(
            onDismissRequest = { onClose() },
            dragHandle = {}
        ) {
            CustomCard(
                title = title,
                icon = icon,
                modifier = modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 42.dp, topEnd = 42.dp),
                actionButton = {
                    IconButton(onClick = onClose) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                },
                content = {
                    // The content is given as HTML markup
                    Text(
                        text = AnnotatedString.fromHtml(content),
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                }
            )
        }
    }
}

/**
 * This preview never calls ComponentInformationModal and passes empty content.
 */
@Preview
@Composable
private fun ComponentInformationModalPreview() {
    AppPreview(
        content = { }
    )
}
