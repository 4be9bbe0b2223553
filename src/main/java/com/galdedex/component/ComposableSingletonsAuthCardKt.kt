package com.galdedex.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$AuthCardKt` {
    internal val `lambda$941419856` = composableLambdaInstance(
        941419856,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // The first argument is positional, so its meaning follows GuestCard's parameter
                // order; moving a Boolean parameter there changes what this false controls.
                GuestCard(
                    false,
                    onLoginClick = {}
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$_1793462324` = composableLambdaInstance(
        -1793462324,
        false,
        { it: Composer, key1: Int ->
            if (it.shouldExecute(key1 and 0b0011 != 0b0010, key1 and 1)) {
                // Fixed sample identity with an empty login callback, so the card is drawn without
                // any auth or navigation setup.
                AuthCard(
                    username = "John Doe",
                    userEmail = "john.doe@example.com",
                    onLoginClick = {},
                    shouldShowModal = false
                )
            } else
                it.skipToGroupEnd()
        }
    ) as (Composer, Int) -> Unit
}
