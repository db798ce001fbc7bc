/*
 * Carries seven optional strings for a tracking event, mapped to snake_case JSON keys through
 * @Json names and passed between components as a Parcelable. writeToParcel and createFromParcel
 * handle the fields in declaration order, because Parcel reads are sequential and must match the
 * write order exactly.
 */
package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingDataModel(
    @Json(name = "table_name") val tableName: String? = null,
    val source: String? = null,
    @Json(name = "screen_id") val screenId: String? = null,
    @Json(name = "tracking_id") val trackingId: String? = null,
    val payload: String? = null,
    @Json(name = "event_names") val eventNames: String? = null,
    @Json(name = "apps_flyer_event_data") val appsFlyerEventData: String? = null
) : Parcelable {

    /**
     * Adding, removing or reordering a write here requires the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tableName)
        parcel.writeString(source)
        parcel.writeString(screenId)
        parcel.writeString(trackingId)
        parcel.writeString(payload)
        parcel.writeString(eventNames)
        parcel.writeString(appsFlyerEventData)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TrackingDataModel> {
        /**
         * Named arguments do not change read order; each readString takes the next value, so these
         * lines must follow the write order.
         */
        override fun createFromParcel(parcel: Parcel): TrackingDataModel = TrackingDataModel(
            tableName = parcel.readString(),
            source = parcel.readString(),
            screenId = parcel.readString(),
            trackingId = parcel.readString(),
            payload = parcel.readString(),
            eventNames = parcel.readString(),
            appsFlyerEventData = parcel.readString()
        )
        override fun newArray(size: Int): Array<TrackingDataModel?> = arrayOfNulls(size)
    }
}
