package com.galdedex.feature.instruction

import androidx.compose.runtime.Composable

/**
 * Renders InstructionScreen with its default modifier and takes no parameters.
 */
internal val `lambda-2040140057`: @Composable () -> Unit = {
    InstructionScreen()
}
