package com.galdedex.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.galdedex.R

internal object `ComposableSingletons$ComponentInformationModalKt` {
    /**
     * The body emits nothing, so running it and skipping it leave the same empty output.
     */
    internal val `lambda$159408072` = composableLambdaInstance(
        159408072,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$_1512756920` = composableLambdaInstance(
        -1512756920,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // "Close" is the label accessibility services announce for the cross icon, which
                // has no visible text of its own.
                Icon(
                    painter = painterResource(R.drawable.cross),
                    contentDescription = "Close"
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$_1819488626` = composableLambdaInstance(
        -1819488626,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // shouldShowModal is a literal true and onDismiss does nothing, so the modal stays
                // shown here.
                ComponentInformationModal(
                    shouldShowModal = true,
                    icon = R.drawable.syringe,
                    title = "Test Title",
                    content = "Test Content",
                    onDismiss = {}
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit
}
