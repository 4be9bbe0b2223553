/*
 * Activity whose only content is FaqScreen, drawn through BaseActivity's UI hook with the modifier
 * passed unchanged.
 */
package com.galdedex.feature.faq

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.base.BaseActivity

class FaqActivity : BaseActivity() {

    @Composable
    override fun UI(modifier: Modifier) {
        FaqScreen(modifier)
    }
}
