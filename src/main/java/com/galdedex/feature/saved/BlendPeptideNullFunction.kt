package com.galdedex.feature.saved

/**
 * Ignores its argument and always returns null, whatever is passed.
 */
internal object BlendPeptideNullFunction : Function1<Any?, Nothing?> {
        override fun invoke(p1: Any?): Nothing? = null
    }
