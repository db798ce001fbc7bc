/*
 * Holds one optional method string, read from JSON by HideMethodsJsonAdapter and passed between
 * Android components as a Parcelable.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable

/**
 * Lets Moshi locate HideMethodsJsonAdapter by name.
 */
@JsonClass(generateAdapter = true)
data class HideMethods(
    val method: String? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(method)
    }

    class Creator : Parcelable.Creator<HideMethods> {
        override fun newArray(size: Int): Array<HideMethods?> {
            return arrayOfNulls(size)
        }

        /**
         * Must read the same fields in the same order that writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = HideMethods(
            parcel.readString()
        )

    }

    companion object {
        /**
         * CREATOR must be a static field so Android can find it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HideMethods> = Creator()
    }
}
