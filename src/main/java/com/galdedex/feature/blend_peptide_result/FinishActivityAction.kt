/*
 * Wraps finishing the given context as a no-argument function for use as a callback.
 */
package com.galdedex.feature.blend_peptide_result

import android.content.Context

import com.galdedex.other.finish

class FinishActivityAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        finish(context)
    }
}
