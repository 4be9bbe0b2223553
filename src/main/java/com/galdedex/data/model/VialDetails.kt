/*
 * Holds a vial's water volume and peptide amount in a MassUnit, derives milligrams on read, and
 * parcels the three fields.
 */
package com.galdedex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.galdedex.other.toMg

data class VialDetails(
    val waterMl: Double,
    val peptide: Double,
    val peptideUnit: MassUnit
) : Parcelable {

    /**
     * Computed by toMg on each access and never written to the Parcel.
     */
    val peptideMg: Double get() = toMg(peptide, peptideUnit)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(waterMl)
        dest.writeDouble(peptide)
        // Sent as the enum name; MassUnit.valueOf rebuilds it and throws on an unknown name.
        dest.writeString(peptideUnit.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VialDetails> {
            override fun createFromParcel(parcel: Parcel): VialDetails {
                // Warning: Recreate in exactly the same order
                return VialDetails(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    MassUnit.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<VialDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
