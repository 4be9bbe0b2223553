/*
 * Holds a stored composable lambda that renders InstructionScreen using its default arguments.
 */
package com.galdedex.feature.instruction

import androidx.compose.runtime.Composable

internal val instructionScreenLambda: @Composable () -> Unit = {
    InstructionScreen()
}
