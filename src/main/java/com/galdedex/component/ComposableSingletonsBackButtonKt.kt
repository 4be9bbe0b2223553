package com.galdedex.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$BackButtonKt` {
    internal val `lambda$1479495578` = composableLambdaInstance(
        1479495578,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // onNavigateBack is a no-op, so pressing the button here has no effect.
                BackButton(
                    onNavigateBack = {}
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit
}
