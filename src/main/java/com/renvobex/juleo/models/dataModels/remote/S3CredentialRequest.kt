/*
 * Holds one required type string, written and read under the JSON key type.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3CredentialRequest(
    val type: String
)
