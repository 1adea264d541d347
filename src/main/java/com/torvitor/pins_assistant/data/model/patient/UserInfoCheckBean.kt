/*
 * Carries a status, birthday, sex and message as strings and lets Android pass them as a
 * Parcelable, with the Creator reading fields in the same order writeToParcel writes them.
 */
package com.torvitor.pins_assistant.data.model.patient

import android.os.Parcel
import android.os.Parcelable

data class UserInfoCheckBean(val status:String, val birthday:String, var sex:String, val msg:String): Parcelable{

    /**
     * The write order must stay in step with the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(birthday)
        parcel.writeString(sex)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserInfoCheckBean> {
        /**
         * Every read is forced non-null, so a parcel holding a null string throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): UserInfoCheckBean {
            return UserInfoCheckBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserInfoCheckBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoCheckBean> = Creator()
    }


}
