package com.galdedex.feature.saved

import com.galdedex.data.model.PeptideCalculationModel

/**
 * Turns a list index into that item's content type, which may be null.
 */
internal class SinglePeptideContentTypeFunction(
        private val contentType: (PeptideCalculationModel) -> Any?,
        private val items: List<PeptideCalculationModel>,
    ) : Function1<Int, Any?> {
        override fun invoke(p1: Int): Any? =
            contentType(items[p1])
    }
