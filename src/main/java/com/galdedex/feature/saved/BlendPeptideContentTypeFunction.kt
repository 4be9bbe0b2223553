package com.galdedex.feature.saved

import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData

/**
 * Turns a list index into that item's content type, which may be null.
 */
internal class BlendPeptideContentTypeFunction(
        private val contentType: (BlendPeptideWithPeptideData) -> Any?,
        private val items: List<BlendPeptideWithPeptideData>,
    ) : Function1<Int, Any?> {
        override fun invoke(p1: Int): Any? =
            contentType(items[p1])
    }
