package com.galdedex.feature.onboarding

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ReviewScreenConstraintSetLambda(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
): Function0<Unit> {
    override fun invoke() {

        val set = RawConstraintSet(scope.containerObject.clone())

        // Until both states hold a set, seed them with the same snapshot and send nothing.
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
            return
        }

        // trySend never suspends; a full or closed channel drops this set.
        channel.trySend(set)
    }

}
