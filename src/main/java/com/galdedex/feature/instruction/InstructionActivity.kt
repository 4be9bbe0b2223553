/*
 * Shows InstructionScreen as this activity's content by overriding the UI hook of BaseActivity and
 * passing its modifier through.
 */
package com.galdedex.feature.instruction

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galdedex.other.base.BaseActivity

class InstructionActivity : BaseActivity() {
    @Composable
    override fun UI(modifier: Modifier) {
        InstructionScreen(modifier)
    }
}
