/*
 * Holds one patient record and makes it Parcelable. Strings go through writeString, which accepts
 * null. Each nullable number is preceded by an int presence flag, because primitive writes cannot
 * carry null. createFromParcel reads the same sequence back, so the two methods must stay aligned
 * field by field.
 */
package com.torvitor.pins_assistant.data.model.patient

import android.os.Parcel
import android.os.Parcelable

data class OnPassageBean(
    val id: Int,
    val name: String?,
    val idcard: String?,
    val province: String?,
    val city: String?,
    val birthday: Long?,
    val patient_tel: String?,
    val patient_disease: String?,
    val disease_date: String?,
    val sex: String?,
    val attention_id: Int?,
    val database_id: Int?,
    val first_login: Int?,
    val patient_id: String?,
    val send_time: Long?,
    val seller_id: Int,
    val user_id: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(idcard)
        parcel.writeString(province)
        parcel.writeString(city)
        // Presence flag: 0 means null and nothing follows, and 1 means the long value follows. For
        // example, a null birthday writes only 0, while a set birthday writes 1 and then the long.
        if (birthday == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(birthday)
        }
        parcel.writeString(patient_tel)
        parcel.writeString(patient_disease)
        parcel.writeString(disease_date)
        parcel.writeString(sex)
        // The same flag scheme covers the three nullable ints, attention_id, database_id and
        // first_login.
        if (attention_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attention_id)
        }
        if (database_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(database_id)
        }
        if (first_login == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(first_login)
        }
        parcel.writeString(patient_id)
        // send_time also uses the flag scheme, with a long written after the 1.
        if (send_time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(send_time)
        }
        // seller_id is a non-null Int, so it is written without a flag and read back with a plain
        // readInt.
        parcel.writeInt(seller_id)
        parcel.writeString(user_id)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnPassageBean> {
        override fun createFromParcel(parcel: Parcel): OnPassageBean {
            return OnPassageBean(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OnPassageBean?> {
            return arrayOfNulls(size)
        }
    }
}
