package com.galdedex.feature.saved

import com.galdedex.data.local.database.entity.ReconCalculationEntity

/**
 * Turns a list index into that item's content type, which may be null.
 */
internal class ReconPeptideContentTypeFunction(
        private val contentType: (ReconCalculationEntity) -> Any?,
        private val items: List<ReconCalculationEntity>,
    ) : Function1<Int, Any?> {
        override fun invoke(p1: Int): Any? =
            contentType(items[p1])
    }
