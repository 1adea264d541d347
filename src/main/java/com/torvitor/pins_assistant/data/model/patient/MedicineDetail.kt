/*
 * Holds one medication entry of a plan and flattens it to a Parcel as two ints, five nullable
 * strings and a long timestamp. The Parcel constructor reads these values back in exactly the
 * write order, so adding or moving a field means changing both places together.
 */
package com.torvitor.pins_assistant.data.model.patient

import android.os.Parcel
import android.os.Parcelable

class MedicineDetail(
    val id: Int,
    val plan_id: Int,
    val medicine_name: String?,// 用药名称
    val medicine_freq: String?,// 用药频次
    val medicine_dosage: String?,// 用药剂量
    val dissatisfaction_reason: String?,// 不满意的原因
    val adverse_symptom: String?,// 不良症状
    val createdate: Long,// 建立时间
) : Parcelable {
    /**
     * Each field is written in declaration order. A mismatch with the reads below would shift
     * every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(plan_id)
        parcel.writeString(medicine_name)
        parcel.writeString(medicine_freq)
        parcel.writeString(medicine_dosage)
        parcel.writeString(dissatisfaction_reason)
        parcel.writeString(adverse_symptom)
        parcel.writeLong(createdate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MedicineDetail> {
        override fun createFromParcel(parcel: Parcel): MedicineDetail {
            return MedicineDetail(parcel)
        }

        override fun newArray(size: Int): Array<MedicineDetail?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )
}
