/*
 * Holds an optional color string that Moshi reads from JSON and that travels between Android
 * components as a Parcelable carrying that one string.
 */
package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Theme(
    val color: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Theme> {
        /**
         * Reads back the single string written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Theme = Theme(parcel.readString())
        override fun newArray(size: Int): Array<Theme?> = arrayOfNulls(size)
    }
}
