package com.galdedex.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galdedex.R

internal object `ComposableSingletons$CustomCardKt` {
    /**
     * The body emits nothing, so running it and skipping it leave the same empty output.
     */
    internal val `lambda$_2120224768` = composableLambdaInstance(
        -2120224768,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$_1625816758` = composableLambdaInstance(
        -1625816758,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // The trailing {} fills CustomCard's last lambda parameter, so the card gets no
                // inner content.
                CustomCard(
                    icon = R.drawable.syringe,
                    title = "Test Title"
                ) {}
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit
}
