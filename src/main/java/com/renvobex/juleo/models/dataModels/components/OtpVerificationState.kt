/*
 * Lists the verification states; Moshi's built-in enum handling reads and writes them by constant
 * name.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OtpVerificationState {
    Default,
    Verifying,
    Success,
    Incorrect,
    LimitExceeded,
    Failure,
    MaxResendLimitExceeded,
    ExpiredUserInputCode
}
