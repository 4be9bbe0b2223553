/*
 * Activity whose only content is FeedbackScreen, drawn through BaseActivity's UI hook with the
 * modifier passed unchanged.
 */
package com.galdedex.feature.feedback

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.base.BaseActivity

class FeedbackActivity : BaseActivity() {

    @Composable
    override fun UI(modifier: Modifier) {
        FeedbackScreen(modifier)
    }

}
