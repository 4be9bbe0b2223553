package com.galdedex.feature.onboarding

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ReviewHeaderButtonConstraints(
    private val header: ConstrainedLayoutReference,
    private val button: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    /**
     * Fills the gap between header and button at full parent width; both references must belong to
     * this ConstraintLayout.
     */
    override fun invoke(p1: ConstrainScope) = with (p1) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(header.bottom) // Under header
        bottom.linkTo(button.top) // Above button
        width = Dimension.fillToConstraints
    }

}
