/*
 * Carries one record that links a patient to a from-doctor and a to-doctor, with a status, a
 * creation time and patient details, so that Android can pass it between components as a
 * Parcelable. writeToParcel writes each field in constructor order. The nested Creator reads them
 * back in that same order, and CREATOR exposes the Creator to the framework.
 */
package com.torvitor.pins_assistant.data.model.patient

import android.os.Parcel
import android.os.Parcelable

data class ReformHistoryBean(
    val id: Int,
    val from_doctor_id: Int,
    val to_doctor_id: Int,
    val patient_id: String,
    val createdate: Long,
    val status: Int,
    val patient_name: String?,
    val patient_birthday: Long?,
    val patient_sex: String,
    val from_doctor_name: String?,
    val to_doctor_name: String?,
    val patient_face_url: String,
    val nickname: String?,
    val patient_idcardnum: String?,
    val patient_note: String,
    val from_doctor_level: Int
) : Parcelable {

    /**
     * Fields are written in constructor order because createFromParcel reads them back by
     * position, so a field that is added or moved must change in both places at once.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(from_doctor_id)
        parcel.writeInt(to_doctor_id)
        parcel.writeString(patient_id)
        parcel.writeLong(createdate)
        parcel.writeInt(status)
        parcel.writeString(patient_name)
        // A nullable Long cannot be written directly, so a flag comes first: a null birthday
        // writes only 0, while a birthday of 86400000 writes 1 followed by that long.
        if (patient_birthday == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(patient_birthday)
        }
        parcel.writeString(patient_sex)
        parcel.writeString(from_doctor_name)
        parcel.writeString(to_doctor_name)
        parcel.writeString(patient_face_url)
        parcel.writeString(nickname)
        parcel.writeString(patient_idcardnum)
        parcel.writeString(patient_note)
        parcel.writeInt(from_doctor_level)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReformHistoryBean> {
        /**
         * The double-bang reads of patient_id, patient_sex, patient_face_url and patient_note
         * throw NullPointerException if the parcel holds null there, matching their non-null
         * properties.
         */
        override fun createFromParcel(parcel: Parcel): ReformHistoryBean {
            return ReformHistoryBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt().let { exists -> if (exists == 0) null else parcel.readLong() },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<ReformHistoryBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReformHistoryBean> = Creator()
    }
}
