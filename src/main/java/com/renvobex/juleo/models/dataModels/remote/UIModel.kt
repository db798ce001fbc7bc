/*
 * Holds the JSON payload that describes the app's screens, turned into one Kotlin object through
 * Moshi. Every payload must carry a screen_config, while each screen section is optional and stays
 * null when its key is absent. Several different JSON keys map to the same model type: five
 * bottom-sheet keys share BottomSheetScreenModel, and two rapid-fire keys share
 * RapidFireScreenModel. Code that reads this model therefore has to check the specific property,
 * not just the type, to know which screen it was given. Property names do not always match their
 * keys; for example, partner_age_screen fills ageSelectorScreen.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import com.renvobex.juleo.models.dataModels.screens.CheckoutScreenModel
import com.renvobex.juleo.models.dataModels.screens.EmailScreenModel
import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.screens.InfoScreenModel
import com.renvobex.juleo.models.dataModels.screens.LoginScreenModel
import com.renvobex.juleo.models.dataModels.screens.LoungeScreenModel
import com.renvobex.juleo.models.dataModels.screens.MediaPickerScreenModel
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireScreenModel
import com.renvobex.juleo.models.dataModels.screens.VerificationScreenModel
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel
import com.renvobex.juleo.models.dataModels.screens.VideoKycScreenModel
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel

@JsonClass(generateAdapter = true)

data class UIModel(
    @Json(name = "screen_config")
    val screenConfig: ScreenConfig,

    @Json(name = "question_screen")
    val questionScreen: QuestionScreenModel? = null,

    @Json(name = "home_screen")
    val homeScreen: HomeScreenModel? = null,

    @Json(name = "login_screen")
    val loginScreen: LoginScreenModel? = null,

    @Json(name = "info_screen")
    val infoScreen: InfoScreenModel? = null,

    @Json(name = "checkout_screen")
    val checkoutScreen: CheckoutScreenModel? = null,

    @Json(name = "walkthrough_screen")
    val walkthroughScreen: WalkthroughScreenModel? = null,

    @Json(name = "option_selector_screen")
    val optionSelectorScreen: BottomSheetScreenModel? = null,

    @Json(name = "criteria_screen")
    val criteriaScreen: BottomSheetScreenModel? = null,

    @Json(name = "partner_age_screen")
    val ageSelectorScreen: BottomSheetScreenModel? = null,

    @Json(name = "city_selector_screen")
    val citySelectorScreen: BottomSheetScreenModel? = null,

    @Json(name = "country_picker_screen")
    val countryPickerScreen: BottomSheetScreenModel? = null,

    @Json(name = "rapid_fire_screen")
    val rapidFireScreen : RapidFireScreenModel? = null,

    @Json(name = "audio_rapid_fire_screen")
    val audioRapidFireScreen: RapidFireScreenModel? = null,

    @Json(name = "video_kyc_screen")
    val videoKycScreen : VideoKycScreenModel? = null,

    @Json(name = "verification_screen")
    val verificationScreen : VerificationScreenModel? = null,

    @Json(name = "email_screen")
    val emailScreen : EmailScreenModel? = null,

    @Json(name = "lounge_screen")
    val loungeScreen : LoungeScreenModel? = null,

    @Json(name = "video_call_screen")
    val videoCallScreen : VideoCallScreenModel? = null,

    @Json(name = "media_picker_screen")
    val mediaPickerScreen: MediaPickerScreenModel? = null
)
