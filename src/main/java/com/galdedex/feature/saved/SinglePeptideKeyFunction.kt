package com.galdedex.feature.saved

import com.galdedex.data.model.PeptideCalculationModel

/**
 * Turns a list index into that item's key; a bad index throws.
 */
internal class SinglePeptideKeyFunction(
        private val key: (PeptideCalculationModel) -> Any,
        private val items: List<PeptideCalculationModel>,
    ) : Function1<Int, Any> {
        override fun invoke(p1: Int): Any =
            key(items[p1])
    }
