package com.galdedex.feature.onboarding

private class ReviewNextAction(
    private val next: () -> Unit
): Function0<Unit> {
    /**
     * Forwards each call straight to next, with no extra state.
     */
    override fun invoke() = next()

}
