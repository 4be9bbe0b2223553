package com.galdedex.feature.saved

import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData

/**
 * Turns a list index into that item's key; an out-of-range index throws.
 */
internal class BlendPeptideKeyFunction(
        private val key: (BlendPeptideWithPeptideData) -> Any,
        private val items: List<BlendPeptideWithPeptideData>,
    ) : Function1<Int, Any> {
        override fun invoke(p1: Int): Any =
            key(items[p1])
    }
