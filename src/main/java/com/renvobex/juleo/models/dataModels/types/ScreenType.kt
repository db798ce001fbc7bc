/*
 * Lists screen and section kinds, each with a type string that data uses to name it and a route
 * string used to reach it. getType resolves only the type string, so the two must not be mixed up.
 * Most screen entries form the route by dropping the _screen suffix from the type. The section
 * layouts, and DEEPLINK, use the same string for both.
 */
package com.renvobex.juleo.models.dataModels.types

enum class ScreenType(val type: String, val route: String) {
    SPLASH_SCREEN("splash_screen", "splash"),
    WALKTHROUGH_SCREEN("walkthrough_screen", "walkthrough"),
    LOGIN_SCREEN("login_screen", "login"),
    QUESTION_SCREEN("question_screen", "question"),
    RAPID_FIRE_SCREEN("rapid_fire_screen", "rapid_fire"),
    AUDIO_RAPID_FIRE_SCREEN("audio_rapid_fire_screen", "audio_rapid_fire"),
    VIDEO_KYC_SCREEN("video_kyc_screen", "video_kyc"),
    COUNTRY_PICKER_SCREEN("country_picker_screen", "country_picker"),
    PAYMENT_SCREEN("payment_screen", "payment"),
    INFO_SCREEN("info_screen", "info"),
    EVENTS_SCREEN("events_screen", "events"),
    EVENT_LIST_SCREEN("event_list_screen", "event_list"),
    PROFILE_SCREEN("profile_screen", "profile"),
    LOUNGE_SCREEN("lounge_screen", "lounge"),
    INVITES_SCREEN("invites_screen", "invites"),
    CHECKOUT_SCREEN("checkout_screen", "checkout"),
    VERIFICATION_SCREEN("verification_screen", "verification"),
    /**
     * The route here does not follow the type: getType("application_review_screen") returns this
     * entry, while getType("review") returns null because the lookup ignores route.
     */
    REVIEW_SCREEN("application_review_screen", "review"),
    ERROR_SCREEN("error_screen", "error"),
    EMAIL_SCREEN("email_screen", "email"),
    PERMISSION_SCREEN("permission_screen", "permission"),
    HOME_SCREEN("home_screen", "home"),
    DEEPLINK("deeplink", "deeplink"),
    VIDEO_CALL_SCREEN("video_call_screen", "video_call"),
    MEDIA_PICKER_SCREEN("media_picker_screen", "media_picker"),
    // Section layouts that ScreenContent (app/screens/CheckoutLoadingScreen.kt) picks by type.
    ONE_COLUMN_CARD_LIST("one_column_card_list", "one_column_card_list"),
    TWO_ROW_CARDS("two_row_cards", "two_row_cards"),
    HEADER_SERVICE_2("header_service_2", "header_service_2"),
    HEADER_SERVICE_1("header_service_1", "header_service_1"),
    HEADER_SERVICE_MENU("header_service_menu", "header_service_menu"),
    INFO_LIST("info_list", "info_list"),
    FOOTER("footer", "footer"),
    FORM_CUSTOMER_PROFILE("form_customer_profile", "form_customer_profile"),
    FORM_VERIFICATION_CODE("form_verification_code", "form_verification_code"),
    FORM_FORGOT_PASSWORD("form_forgot_password", "form_forgot_password"),
    FORM_TWO_FACTOR_AUTH("form_two_factor_auth", "form_two_factor_auth"),
    FORM_SUCCESS_ACTION("form_success_action", "form_success_action");

    companion object {
        /**
         * Scans entries in declaration order and compares type only. Null input or an unknown
         * string yields null, and a type string shared by two entries would resolve to the first
         * of them.
         */
        fun getType(type: String?) = entries.firstOrNull { it.type == type }
    }
}
