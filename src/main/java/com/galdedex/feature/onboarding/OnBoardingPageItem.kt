/*
 * Renders one onboarding page as a scrollable column: an app-icon header row, the caller's
 * drawable, a title and subtitle, and a full-width Continue button. The only state it keeps is the
 * scroll position. The caller supplies each page's content and decides what onNext does, so one
 * item serves every page. A preview at the end renders it with placeholder text.
 */
package com.galdedex.feature.onboarding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.other.AppPreview

@Composable
fun OnBoardingPageItem(
    @DrawableRes image: Int,
    title: String,
    subtitle: String,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    // verticalScroll lets the whole page scroll when the image and text are taller than the
    // screen, as on small devices or with large font scales.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {

        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                painter = painterResource(R.drawable.app_icon_round)
            )
            Text(
                "Peptide",
                fontSize = 20.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 20.sp,
                color = Color.White
            )
        }
        Spacer(Modifier.height(32.dp))

        // FillWidth scales the drawable to the padded width and keeps its aspect ratio, so the
        // image's height follows from its proportions.
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
            contentScale = ContentScale.FillWidth
        )

        Spacer(Modifier.height(32.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        ) {
            // lineHeight of 38sp against a 32sp font keeps wrapped titles from crowding each
            // other.
            Text(
                title,
                fontSize = 32.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 38.sp,
                color = Color.White
            )
            Spacer(Modifier.height(16.dp))

            Text(
                subtitle,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                color = MaterialTheme.colorScheme.inverseOnSurface
            )
        }
        
        Spacer(Modifier.weight(1f))
        
        // onNext is passed through unchanged, so the page itself never knows its position in the
        // flow.
        CustomFilledButton(
            text = "Continue",
            onClick = onNext,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}

// Previews
@Preview
@Composable
private fun OnBoardingPageItemPreview() = AppPreview {
    // AppPreview wraps the call, presumably to supply the theme that MaterialTheme.colorScheme
    // reads above.
    OnBoardingPageItem(R.drawable.ic_add, "title", "subtitle", onNext = {})
}
