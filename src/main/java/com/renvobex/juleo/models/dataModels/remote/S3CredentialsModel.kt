/*
 * Holds credential fields mapped from snake_case JSON keys. Any field may be absent, which leaves
 * that String null, except fileName, which defaults to unknown.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3CredentialsModel(
    @Json(name = "access_key_id") val accessKey: String? = null,
    @Json(name = "secret_access_key") val secretKey: String? = null,
    @Json(name = "session_token") val sessionToken: String? = null,
    @Json(name = "region") val region: String? = null,
    @Json(name = "bucket_name") val bucketName: String? = null,
    @Json(name = "file_name") val fileName: String = "unknown"
)
