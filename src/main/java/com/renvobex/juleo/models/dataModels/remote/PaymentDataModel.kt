/*
 * Holds the payment request read from and written to JSON, with snake_case keys where property
 * names differ. Parcelize lets the same object travel in an Android Parcel.
 */
package com.renvobex.juleo.models.dataModels.remote

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * These defaults apply only to keys missing from the JSON. An explicit null still sets a nullable
 * property, such as timeout, to null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class PaymentDataModel(
    @Json(name = "order_id") val orderId: String? = null,
    @Json(name = "api_key") val apikey: String? = null,
    val amount: Double = 0.00,
    val currency: String? = null,
    val description: String? = null,
    val image: String? = null,
    val name: String? = null,
    val theme: Theme? = null,
    val config: Config? = null,
    @Json(name = "config_2") val config2: Config2? = null,
    @Json(name = "retry_disabled") val retryDisabled: Boolean = false,
    val timeout: Int? = 600
) : Parcelable
