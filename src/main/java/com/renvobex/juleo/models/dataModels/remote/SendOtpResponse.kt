/*
 * Holds a send-OTP reply; every field is nullable, defaults to null, and reads from a JSON key
 * that matches its property name.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendOtpResponse (
    val deviceId:String? = null,
    val flowType:String? = null,
    val preAuthSessionId:String? = null,
    val status:String? = null,
    val statusCode:Int? = null,
    val message:String? = null
)
