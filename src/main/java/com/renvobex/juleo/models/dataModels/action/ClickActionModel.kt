/*
 * Describes one tap action as a Moshi-parsed JSON object: a few shared fields plus many optional
 * payload objects, each under its own snake_case key. Keys missing from the JSON keep the
 * constructor defaults, so every payload is null and the three flags are false unless the server
 * sends them. The type string and the non-null payloads are read elsewhere, since nothing here
 * ties a type to a payload. The clickAction field holds another instance of this same class, so
 * actions can nest as deep as the JSON goes.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.Country
import com.renvobex.juleo.models.dataModels.components.RemoveMediaModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.properties.DeeplinkModel
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel
import com.renvobex.juleo.models.dataModels.snippets.SnackBarModel

@JsonClass(generateAdapter = true)
data class ClickActionModel(
    val id: String? = null,
    val type: String? = null,
    @Json(name = "perform_haptic")
    val performHaptic: Boolean = false,
    val deeplink: DeeplinkModel? = null,
    @Json(name = "ask_permission")
    val askPermission : PermissionModel? = null,
    @Json(name = "bottom_sheet")
    val bottomSheet: BottomSheetModel? = null,
    @Json(name = "snackbar")
    val snackBar: SnackBarModel? = null,
    @Json(name = "country")
    val country: Country? = null,
    @Json(name = "rapid_fire_camera_screen")
    val rapidFireCameraScreen: RapidFireCameraScreenModel? = null,
    @Json(name = "rapid_fire_audio_screen")
    val rapidFireAudioScreen: RapidFireAudioScreenModel? = null,
    @Json(name = "video_player_screen")
    val videoPlayer: VideoPlayerScreenModel? = null,
    @Json(name = "remove_selection")
    val removeSelection: RemoveSelection? = null,
    @Json(name = "auxiliary_screen")
    val auxiliaryScreen: AuxiliaryScreenModel? = null,
    @Json(name = "api_call_on_tap")
    val apiCallOnTap : ApiCallOnTapModel? = null,
    @Json(name = "navigate_to_screen")
    val navigateToScreen: NavigateToScreenModel? = null,
    @Json(name = "tracking_data")
    val trackingData: List<TrackingDataModel>? = null,
    @Json(name = "referral")
    val referral: ReferralModel? = null,
    @Json(name = "open_maps")
    val openMaps: OpenMapsModel? = null,
    @Json(name = "open_deeplink")
    val openDeeplink: OpenDeeplinkModel? = null,
    @Json(name = "post_data")
    val postData: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "should_send_back")
    val shouldSendBack: Boolean = false,
    @Json(name = "should_not_update_ui_model")
    val shouldNotUpdateUiModel: Boolean = false,
    @Json(name = "click_action")
    val clickAction: ClickActionModel? = null,
    @Json(name = "calendar")
    val calendarModel: CalendarModel? = null,
    @Json(name = "email")
    val emailModel: EmailModel? = null,
    @Json(name = "phone")
    val phoneModel: PhoneNoModel? = null,
    @Json(name = "payment_model")
    val paymentModel: PaymentModel? = null,
    @Json(name = "app_store_review")
    val appStoreReview: AppStoreReviewModel? = null,
    @Json(name = "send_text")
    val sendText: SendTextModel? = null,
    @Json(name = "remove_media")
    val removeMedia: RemoveMediaModel? = null,
    @Json(name = "polling_data")
    val pollingData: PollingDataModel? = null
)
