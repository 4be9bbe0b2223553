package com.galdedex.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Holds composable lambdas that capture nothing, so each one is created once and shared by every
 * composition that uses it.
 */
@StabilityInferred(parameters = 0)
internal object `ComposableSingletons$ScheduleScreenKt` {
    /**
     * Only the top corners are rounded and the bottom stays square. The 42.dp radius is larger
     * than the 21.dp height.
     */
    internal val `lambda$_3139827`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -3139827,
        false,
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(21.dp)
                .clip(
                    RoundedCornerShape(
                        
                        topStart = 42.dp,
                        topEnd = 42.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .background(
                    MaterialTheme.colorScheme.surfaceContainer
                )
        )
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * A plain 16.dp strip in the same surfaceContainer colour as the rounded one, with no
     * clipping.
     */
    internal val `lambda$169274254`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        169274254,
        false,
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(
                    MaterialTheme.colorScheme.surfaceContainer
                )
        )
    } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda$_175553908`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -175553908,
        false,
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        Spacer(modifier = Modifier.height(24.dp))
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Stand-alone host with a two-page pager that starts at page 0, empty lists and callbacks that
     * do nothing.
     */
    internal val `lambda$_127431118`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -127431118,
        false,
    ) { composer: Composer, changed: Int ->
        val pagerState = rememberPagerState(
            initialPage = 0,
            pageCount = {
                2
            }
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // scheduleScreen adds its items into this LazyColumn's scope. onAddCycle receives a
            // Long and the other callbacks take nothing.
            this@LazyColumn.scheduleScreen(
                pagerState = pagerState,
                heroGradient = emptyList(),
                contentHorizontalPadding = emptyList(),
                onAddAdmin = {  },
                onAddCycle = { _: Long -> },
                onDismissDetail = {  }
            )
        }
    } as Function2<Composer, Int, Unit>
}
