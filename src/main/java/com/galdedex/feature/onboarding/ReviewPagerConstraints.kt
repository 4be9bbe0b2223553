package com.galdedex.feature.onboarding

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ReviewPagerConstraints(
    private val pager: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    /**
     * Spans the full parent width and fills the height from the parent top down to the pager's top
     * edge.
     */
    override fun invoke(p1: ConstrainScope) = with (p1) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)

        bottom.linkTo(pager.top) // Above the pager
        width = Dimension.fillToConstraints
    }
}
