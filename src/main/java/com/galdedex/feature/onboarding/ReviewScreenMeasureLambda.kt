package com.galdedex.feature.onboarding

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.constraintlayout.compose.Measurer2

class ReviewScreenMeasureLambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable?>
): Function1<PlacementScope, Unit> {
    /**
     * Placement step: hands positioning of every measurable to the measurer, together with the
     * placeables collected in placeableMap.
     */
    override fun invoke(p1: PlacementScope) {
        measurer.performLayout(p1, measurables, placeableMap)
    }

}
