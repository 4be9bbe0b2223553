/*
 * Hosts the authentication screen as an activity by filling the base activity's UI slot with
 * AuthScreen.
 */
package com.galdedex.feature.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.galdedex.other.base.BaseActivity

class AuthActivity : BaseActivity() {
    @Composable
    override fun UI(modifier: Modifier) {
        AuthScreen()
    }
}
