package com.galdedex.feature.schedule

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@StabilityInferred(parameters = 0)
internal object `ComposableSingletons$ScheduleSectionKt` {
    /**
     * Fixed 8.dp gap. It captures nothing, so one instance serves every list that uses it.
     */
    internal val `lambda$_1959849161`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1959849161,
        false,
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        Spacer(modifier = Modifier.height(8.dp))
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Fixed 32.dp gap, four times the 8.dp one.
     */
    internal val `lambda$404578047`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        404578047,
        false,
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        Spacer(modifier = Modifier.height(32.dp))
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Stand-alone host for scheduleList with no cycles, so only what the list shows for empty
     * input appears.
     */
    internal val `lambda$_160394311`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -160394311,
        false,
    ) { composer: Composer, changed: Int ->
        LazyColumn {
            // Both callbacks are no-ops. onEditCycle receives a Long, while onAddCycle takes
            // nothing.
            this@LazyColumn.scheduleList(
                cycles = emptyList(),
                onAddCycle = {  },
                onEditCycle = { _: Long -> }
            )
        }
    } as Function2<Composer, Int, Unit>
}
