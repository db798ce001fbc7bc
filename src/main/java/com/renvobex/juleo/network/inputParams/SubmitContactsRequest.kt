/*
 * Wraps the contacts payload as one required string under the contacts key.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitContactsRequest(val contacts: String)
