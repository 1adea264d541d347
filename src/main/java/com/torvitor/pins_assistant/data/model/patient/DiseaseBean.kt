/*
 * Holds one symptom with an optional degree and position. It is flattened to a Parcel as three
 * strings, and the Parcel constructor rebuilds it by reading them back in the same order.
 */
package com.torvitor.pins_assistant.data.model.patient

import android.os.Parcel
import android.os.Parcelable

class DiseaseBean(
    val symptom: String,
    val degree: String?,
    val position: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(symptom)
        parcel.writeString(degree)
        parcel.writeString(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiseaseBean> {
        override fun createFromParcel(parcel: Parcel): DiseaseBean {
            return DiseaseBean(parcel)
        }

        override fun newArray(size: Int): Array<DiseaseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * symptom is non-null, so a null read here throws. A parcel written by writeToParcel always
     * puts a non-null symptom first.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )
}
