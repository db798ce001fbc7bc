package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Request bodies go out through Moshi, which picks the generated adapters by @JsonClass. */
class RequestParamsJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun sendOtpRequestUsesTheServerNamesAndReadsBack() {
        val adapter = moshi.adapter(SendOtpRequest::class.java)
        val json = adapter.toJson(SendOtpRequest(phoneNo = "+919999999999", deviceId = "dev-1"))
        assertEquals("{\"phone_number\":\"+919999999999\",\"device_id\":\"dev-1\"}", json)

        val back = adapter.fromJson("{\"phone_number\":\"123\",\"unknown\":[1,2],\"pre_auth_session_id\":\"s\"}")!!
        assertEquals("123", back.phoneNo)
        assertEquals("s", back.preAuthSessionId)
        assertNull(back.email)
    }
}
