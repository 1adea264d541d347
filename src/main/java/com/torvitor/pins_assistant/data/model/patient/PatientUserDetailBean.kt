/*
 * Carries a patient's disease, medication and operation profile between Android components as a
 * Parcelable. writeToParcel flattens the fields in declaration order, and Creator reads them back
 * in that same order, so the two sequences must stay aligned. Nullable numbers travel behind a 0/1
 * presence marker, and medicines travel as a count followed by each entry.
 */
package com.torvitor.pins_assistant.data.model.patient

import android.os.Parcel
import android.os.Parcelable

class PatientUserDetailBean(
    val patient_id: String,
    val patient_name: String?,
    val patient_sex: String?,
    val patient_birthday: Long?,
    val patient_disease: String?,
    val disease_date: String?,
    val other_disease_history: String?,
    val medication_history: String?,
    val clinic_hospital: String?,
    val clinic_office: String?,
    val record_url: String?,
    val operation_status: Int?,
    val operation_name:String?,
    val operation_year: String?,
    val disease_ext:String?,
    val take_medication:String?,
    val medication_info: MutableList<MedicineDetail>,
    val symptom_info: String?,
) : Parcelable {
    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patient_id)
        parcel.writeString(patient_name)
        parcel.writeString(patient_sex)
        // A Long cannot be written as null, so 0 marks it absent and 1 means the value follows; a
        // birthday of 1000 writes 1, then 1000.
        if (patient_birthday == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(patient_birthday);
        }
        parcel.writeString(patient_disease)
        parcel.writeString(disease_date)
        parcel.writeString(other_disease_history)
        parcel.writeString(medication_history)
        parcel.writeString(clinic_hospital)
        parcel.writeString(clinic_office)
        parcel.writeString(record_url)
        // This uses the same presence marker as the birthday and is matched by the readInt check
        // in createFromParcel.
        if (operation_status == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(operation_status);
        }
        parcel.writeString(operation_name)
        parcel.writeString(operation_year)
        parcel.writeString(disease_ext)
        parcel.writeString(take_medication)

        // The size goes first so the reader knows how many entries to rebuild, and an empty list
        // writes just 0.
        parcel.writeInt(medication_info.size)
        for (item in medication_info) {
            item.writeToParcel(parcel, flags);
        }
        parcel.writeString(symptom_info)

    }

    class Creator : Parcelable.Creator<PatientUserDetailBean> {
        override fun createFromParcel(parcel: Parcel): PatientUserDetailBean {
            // Arguments are evaluated in order, so each read takes the next value as it was
            // written. The first read uses !! and throws if patient_id comes back null.
            return PatientUserDetailBean(
                 parcel.readString()!!,
                 parcel.readString(),
                 parcel.readString(),
                 if (parcel.readInt() == 0) null else parcel.readLong(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 if (parcel.readInt() == 0) null else parcel.readInt(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 ArrayList<MedicineDetail>(0).apply {
                   repeat(parcel.readInt()){
                       add(MedicineDetail.CREATOR.createFromParcel(parcel))
                   }
                 },
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<PatientUserDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by that
         * name when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PatientUserDetailBean> = Creator()
    }

}
