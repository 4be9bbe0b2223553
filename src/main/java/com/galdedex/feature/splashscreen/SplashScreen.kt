/*
 * Draws the full-screen launch view: the round app icon above the app name, centred as one group
 * on the theme's surfaceVariant.
 */
package com.galdedex.feature.splashscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R

/** The app's icon and name while the start decides where to go. */
@Composable
fun SplashScreen() {
    // spacedBy with CenterVertically puts 16dp between the icon and the name and centres the pair
    // as a block, so neither sits alone at the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceVariant),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No content description, since the app name is shown as text right below and
        // accessibility services can skip the icon.
        Image(painter = painterResource(R.drawable.app_icon_round), contentDescription = null, modifier = Modifier.size(96.dp))
        // The fixed white stays readable because both colour schemes set surfaceVariant to the
        // same dark green.
        Text(stringResource(R.string.app_name), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.W700)
    }
}
