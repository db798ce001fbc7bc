/*
 * Holds the optional sections of an API payload: data config, order, question order, S3
 * credentials and verification config, each defaulting to null when absent.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiData(
    @Json(name = "data_config") val dataConfig: DataConfig? = null,
    val order: PaymentDataModel? = null,
    @Json(name = "question_order") val questionOrder: List<String>? = null,
    @Json(name = "s3_credentials") val s3Credentials: S3CredentialsModel? = null,
    @Json(name = "verification_config") val verificationConfig: VerificationConfigModel? = null,
)
