/*
 * Carries one nullable method string, decoded by HideMethods2JsonAdapter and moved between Android
 * components as a Parcelable.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable

@JsonClass(generateAdapter = true)
data class HideMethods2(
    val method: String? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(method)
    }

    class Creator : Parcelable.Creator<HideMethods2> {
        override fun newArray(size: Int): Array<HideMethods2?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the single string back in the order writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel) = HideMethods2(
            parcel.readString()
        )

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HideMethods2> = Creator()
    }
}
