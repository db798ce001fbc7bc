/*
 * Error categories; unlike the other type enums, these carry no string value and no lookup.
 */
package com.renvobex.juleo.models.dataModels.types

enum class ErrorType{
    NO_INTERNET,
    GENERAL,
    SERVER_ERROR,
    UNKNOWN_SCREEN,
    PAYMENT_VERIFICATION_ERROR,
    VERIFICATION_ERROR,
    VIDEO_RECORD_ERROR,
    AUDIO_RECORD_ERROR,
    LOGIN_FAILED,
    SUBMISSION_ERROR,
    UPLOAD_ERROR
}
