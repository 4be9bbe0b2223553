/*
 * Activity that shows OnBoardingScreen as its UI, handing the given modifier straight through.
 */
package com.galdedex.feature.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.galdedex.other.base.BaseActivity

class OnboardingActivity : BaseActivity() {

    @Composable
    override fun UI(modifier: Modifier) {
        OnBoardingScreen(modifier)
    }
}
