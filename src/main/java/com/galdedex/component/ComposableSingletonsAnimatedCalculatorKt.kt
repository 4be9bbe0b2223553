package com.galdedex.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$AnimatedCalculatorKt` {
    internal val `lambda$1212477826` = composableLambdaInstance(
        1212477826,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // Takes half the available width, so 400 dp offered gives the calculator 200 dp.
                AnimatedCalculator(
                    modifier = Modifier.fillMaxWidth(fraction = .5f)
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit
}
