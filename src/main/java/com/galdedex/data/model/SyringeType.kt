/*
 * Lists syringe sizes by unit capacity, full volume and tick count, and parcels each constant by
 * its name.
 */
package com.galdedex.data.model

import android.os.Parcel
import android.os.Parcelable

enum class SyringeType(
    val maxUnit: Int,
    val maxMl: Double,
    val tick: Int,
    val displayText: String
) : Parcelable {
    U100(100, 1.00, 100, "U-100"),
    U50(50, 0.50, 50, "U-50"),
    /**
     * Here 40 units fill 1.00 ml, giving 40 units per ml where the others give 100.
     */
    U40(40, 1.00, 40, "U-40"),
    U30(30, 0.30, 30, "U-30");


    override fun describeContents(): Int = 0
    /**
     * Only the name is written; createFromParcel restores it with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SyringeType> {
            override fun createFromParcel(parcel: Parcel): SyringeType {
                return SyringeType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SyringeType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
