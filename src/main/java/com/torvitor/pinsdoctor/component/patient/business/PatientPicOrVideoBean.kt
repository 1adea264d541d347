/*
 * Carries one patient picture or video record between Android components through Parcelable. The
 * parcel holds no field names, so writeToParcel and createFromParcel must keep exactly the same
 * field order. isSelect is stored as the int 1 or 0, and the nullable from_doctor_id is preceded
 * by a presence marker.
 */
package com.torvitor.pinsdoctor.component.patient.business

import android.os.Parcel
import android.os.Parcelable

data class PatientPicOrVideoBean(
    var user_id: Int,
    var physician_id: Int,
    var resource_path: String,
    var resource_type: String,
    var resource_description: String?,
    var resource_name: String?,
    var photograph_time: String,
    var resource_id: Int,
    var isSelect: Boolean = true,
    var from_doctor_id: Int?,
    var from_doctor_name: String?
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(user_id)
        parcel.writeInt(physician_id)
        parcel.writeString(resource_path)
        parcel.writeString(resource_type)
        parcel.writeString(resource_description)
        parcel.writeString(resource_name)
        parcel.writeString(photograph_time)
        parcel.writeInt(resource_id)
        parcel.writeInt(if (isSelect) 1 else 0)
        // A null id is written as a single 0 marker; otherwise marker 1 followed by the value
        val from_doctor_id = this.from_doctor_id
        if (from_doctor_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(from_doctor_id)
        }
        parcel.writeString(from_doctor_name)
    }

    companion object CREATOR : Parcelable.Creator<PatientPicOrVideoBean> {
        override fun createFromParcel(parcel: Parcel): PatientPicOrVideoBean {
            // Reads the fields back in write order. The !! reads rely on the three non-null
            // strings written earlier. The id is read only after a nonzero marker: marker 0 yields
            // null, and the next read then goes to from_doctor_name.
            return PatientPicOrVideoBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PatientPicOrVideoBean?> {
            return arrayOfNulls(size)
        }
    }
}
