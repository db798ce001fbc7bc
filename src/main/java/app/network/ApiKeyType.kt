package app.network

/**
 * Status values the auth endpoints send back in the "status" field; look one up with
 * EnumValueLookup.fromValue.
 */
enum class ApiKeyType(val value: String) {
    OK("OK"),
    MAX_OTP_LIMIT_REACHED("MAX_OTP_LIMIT_REACHED"),
    INVALID_MOBILE_NUMBER("INVALID_MOBILE_NUMBER"),
    GENERAL_ERROR("GENERAL_ERROR"),
}
