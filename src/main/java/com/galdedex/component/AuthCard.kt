/*
 * Builds two stateless Compose account cards: one for a guest, one for a signed-in user. Each card
 * puts a tappable action area above a "Manage Subscription" row, and that row's pill reads "Pro
 * Plan" or "Free Plan" depending on isPremium. Taps go back to the caller only through the signIn
 * or logout lambda. Colors come from dualThemeColor, which takes a pair of colors for each
 * surface. The two previews at the end render each card inside AppPreview with fixed sample
 * arguments.
 */
package com.galdedex.component

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.other.AppPreview
import com.galdedex.other.dualThemeColor
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.gray2C373F
import com.galdedex.other.theme.grayF4F4F4
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829
import com.galdedex.other.theme.greenF2FDD4
import com.galdedex.other.theme.orange2B1800
import com.galdedex.other.theme.orangeFF9000
import com.galdedex.other.theme.orangeFFF5E9

/**
 * Draws the card body itself: the caller's modifier is chained first, so outer spacing from the
 * caller sits outside the 20dp rounded white or dark panel. Only the sign-in banner reacts to
 * taps.
 */
@Composable
fun GuestCard(
    isPremium: Boolean,
    signIn: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(color = dualThemeColor(gray181C13, Color.White))
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here: clip runs before background and clickable, so both the fill
        // and the ripple follow the 10dp corners. Padding comes after clickable, so the 12dp inset
        // is still part of the touch target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(color = dualThemeColor(orange2B1800, orangeFFF5E9))
                .clickable { signIn() }
                .padding(12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip the icon and rely on the
            // "Sign In" text beside it.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.warning),
                contentDescription = null,
                tint = orangeFF9000
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "Sign In",
                lineHeight = 18.sp,
                fontWeight = FontWeight.W500,
            )
        }
        Spacer(Modifier.height(16.dp))
        // The label depends only on the flag: isPremium = true gives "Pro Plan", false gives "Free
        // Plan".
        val planName =
            if (isPremium) "Pro Plan" else "Free Plan"
        // A bare Modifier lets this row wrap its content rather than fill the width, unlike the
        // matching row in AuthCard.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier,
                text = "Manage Subscription",
                lineHeight = 18.sp,
                fontWeight = FontWeight.W500,
            )
            Spacer(Modifier.width(8.dp))
            // The pill shape comes from clipping to CircleShape before drawing the background. The
            // padding after the background creates the inner space around the label, 8dp across
            // and 2dp down.
            Text(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        color = dualThemeColor(
                            lightThemeColor = greenF2FDD4,
                            darkThemeColor = grayF4F4F4
                        )
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                text = planName,
                fontSize = 14.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight.W700,
                color = dualThemeColor(
                    lightThemeColor = green2A6D08,
                    darkThemeColor = gray2C373F
                ),
            )
        }
    }
}

/**
 * Unlike GuestCard, this card applies the caller's modifier to a plain Column with no background
 * of its own. It stacks two separately rounded panels 16dp apart.
 */
@Composable
fun AuthCard(
    name: String,
    email: String,
    logout: () -> Unit,
    isPremium: Boolean,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With IntrinsicSize.Min, the row takes the minimum intrinsic height of its children,
        // which is driven by the two text lines. The log-out button's fillMaxHeight then matches
        // the name and email block instead of stretching to all available height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(20.dp))
                .background(color = dualThemeColor(gray181C13, Color.White))
                .padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weights split the space left inside the padding 1.5 to 1. For example, a 300dp
            // inner width gives about 180dp to the text and 120dp to the log-out button.
            Column(
                modifier = Modifier.weight(1.5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A long name is cut to one line with an ellipsis, so it never pushes the button
                // aside.
                Text(
                    text = name,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 26.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The email scrolls instead of truncating. With Int.MAX_VALUE iterations the
                // marquee keeps repeating, and basicMarquee only moves the text when it is wider
                // than its slot.
                Text(
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    text = email,
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                    maxLines = 1
                )
            }
            // The button has no padding, so its size comes entirely from the weight and the
            // intrinsic row height. Clipping before the background and clickable keeps the ripple
            // inside the 26dp corners.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .clip(RoundedCornerShape(26.dp))
                    .background(dualThemeColor(greenF2FDD4, green2A6D08.copy(alpha = 0.05f)))
                    .clickable { logout() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Log Out",
                    color = dualThemeColor(green3A4829, green2A6D08),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 16.sp
                )
                Spacer(Modifier.width(10.dp))
                Icon(
                    painter = painterResource(R.drawable.logout),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = dualThemeColor(
                        lightThemeColor = green3A4829,
                        darkThemeColor = green2A6D08
                    )
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        val planName =
            if (isPremium) "Pro Plan" else "Free Plan"
        // This panel takes its fill from MaterialTheme's surfaceContainer rather than
        // dualThemeColor. spacedBy(8dp) puts the gap between the label and the pill without a
        // Spacer.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier,
                text = "Manage Subscription",
                lineHeight = 18.sp,
                fontWeight = FontWeight.W500,
            )
            Text(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        color = dualThemeColor(
                            lightThemeColor = greenF2FDD4,
                            darkThemeColor = grayF4F4F4
                        )
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                text = planName,
                fontSize = 14.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight.W700,
                color = dualThemeColor(
                    lightThemeColor = green2A6D08,
                    darkThemeColor = gray2C373F
                ),
            )
        }
    }
}

/**
 * Renders the guest card in the free state with a no-op sign-in lambda.
 */
@Preview
@Composable
private fun GuestPreview() = AppPreview {
    GuestCard(
        isPremium = false,
        signIn = {},
    )
}

/**
 * Renders the signed-in card in the premium state with sample text. The email is long enough that
 * it may exercise the marquee.
 */
@Preview
@Composable
private fun AuthPreview() = AppPreview {
    AuthCard(
        name = "John Doe",
        email = "john.doe@mail.example",
        logout = {},
        isPremium = true
    )
}
