package com.galdedex.feature.onboarding

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object ReviewFooterConstraints: Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) = with (p1) {
        start.linkTo(parent.start, margin = 16.dp) // Padding from start of screen
        end.linkTo(parent.end, margin = 16.dp) // Padding from end of screen
        bottom.linkTo(parent.bottom)
        // Width fills the span between the margins: parent width minus 32dp, so a 360dp screen
        // gives 328dp.
        width = Dimension.fillToConstraints
    }
}
