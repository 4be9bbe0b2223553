package com.galdedex.feature.saved

import com.galdedex.data.local.database.entity.ReconCalculationEntity

/**
 * Turns a list index into that item's key; an out-of-range index throws.
 */
internal class ReconPeptideKeyFunction(
        private val key: (ReconCalculationEntity) -> Any,
        private val items: List<ReconCalculationEntity>,
    ) : Function1<Int, Any> {
        override fun invoke(p1: Int): Any =
            key(items[p1])
    }
