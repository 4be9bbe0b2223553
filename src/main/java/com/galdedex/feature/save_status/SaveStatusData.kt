/*
 * Parcelable payload sent under SaveStatusActivity.DATA, with an optional id.
 */
package com.galdedex.feature.save_status

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SaveStatusData(
    val type: String,
    val id: String? = null
): Parcelable
