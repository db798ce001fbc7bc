/*
 * Converts ClickActionModel objects to and from JSON objects with Moshi, mapping each of 32
 * snake_case keys to one constructor parameter. The constructor looks up one delegate adapter per
 * property type once, and fromJson and toJson both reuse them. fromJson walks the object once,
 * keeps each recognised value in a local and clears that key's bit in an int mask. The mask then
 * chooses between the plain constructor, when all 32 keys appeared, and Kotlin's default-argument
 * constructor, found by reflection and cached, when any key was absent. toJson writes the same
 * keys in the same order, so its output reads back through fromJson.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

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

import java.lang.reflect.Constructor

/**
 * Each delegate adapter is resolved from the Moshi passed in, so every property type needs an
 * adapter in that Moshi; Moshi throws while this class is being constructed if one cannot be
 * found. Adapters for String and primitive Boolean are shared by several keys rather than created
 * per key.
 */
@Suppress("unused")
class ClickActionModelJsonAdapter(moshi: Moshi) : JsonAdapter<ClickActionModel>() {

    /**
     * The position of each name is the index selectName returns, the bit that fromJson clears in
     * mask0, and the position of the matching constructor parameter. For example, "tracking_data"
     * is at index 15, so it maps to bit 1 shl 15 and to the sixteenth parameter. Reordering or
     * inserting names without renumbering the when branches and the constructor arguments would
     * put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "perform_haptic", "deeplink", "ask_permission",
        "bottom_sheet", "snackbar", "country", "rapid_fire_camera_screen",
        "rapid_fire_audio_screen", "video_player_screen", "remove_selection",
        "auxiliary_screen", "api_call_on_tap", "navigate_to_screen",
        "tracking_data", "referral", "open_maps", "open_deeplink",
        "post_data", "url", "should_send_back", "should_not_update_ui_model",
        "click_action", "calendar", "email", "phone", "payment_model",
        "app_store_review", "send_text", "remove_media", "polling_data"
    )

    /**
     * Shared by id, type, post_data and url. The last argument names the property, and Moshi uses
     * it only for error reporting.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaPrimitiveType is non-null for Boolean, so the !! holds. This adapter is shared by
     * perform_haptic, should_send_back and should_not_update_ui_model.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "performHaptic")

    private val nullableDeeplinkModelAdapter: JsonAdapter<DeeplinkModel?> =
        moshi.adapter(DeeplinkModel::class.java, emptySet(), "deeplink")

    private val nullablePermissionModelAdapter: JsonAdapter<PermissionModel?> =
        moshi.adapter(PermissionModel::class.java, emptySet(), "askPermission")

    private val nullableBottomSheetModelAdapter: JsonAdapter<BottomSheetModel?> =
        moshi.adapter(BottomSheetModel::class.java, emptySet(), "bottomSheet")

    private val nullableSnackBarModelAdapter: JsonAdapter<SnackBarModel?> =
        moshi.adapter(SnackBarModel::class.java, emptySet(), "snackBar")

    private val nullableCountryAdapter: JsonAdapter<Country?> =
        moshi.adapter(Country::class.java, emptySet(), "country")

    private val nullableRapidFireCameraScreenModelAdapter: JsonAdapter<RapidFireCameraScreenModel?> =
        moshi.adapter(RapidFireCameraScreenModel::class.java, emptySet(), "rapidFireCameraScreen")

    private val nullableRapidFireAudioScreenModelAdapter: JsonAdapter<RapidFireAudioScreenModel?> =
        moshi.adapter(RapidFireAudioScreenModel::class.java, emptySet(), "rapidFireAudioScreen")

    private val nullableVideoPlayerScreenModelAdapter: JsonAdapter<VideoPlayerScreenModel?> =
        moshi.adapter(VideoPlayerScreenModel::class.java, emptySet(), "videoPlayer")

    private val nullableRemoveSelectionAdapter: JsonAdapter<RemoveSelection?> =
        moshi.adapter(RemoveSelection::class.java, emptySet(), "removeSelection")

    private val nullableAuxiliaryScreenModelAdapter: JsonAdapter<AuxiliaryScreenModel?> =
        moshi.adapter(AuxiliaryScreenModel::class.java, emptySet(), "auxiliaryScreen")

    private val nullableApiCallOnTapModelAdapter: JsonAdapter<ApiCallOnTapModel?> =
        moshi.adapter(ApiCallOnTapModel::class.java, emptySet(), "apiCallOnTap")

    private val nullableNavigateToScreenModelAdapter: JsonAdapter<NavigateToScreenModel?> =
        moshi.adapter(NavigateToScreenModel::class.java, emptySet(), "navigateToScreen")

    /**
     * Types.newParameterizedType builds List<TrackingDataModel> so that Moshi picks a list adapter
     * whose elements go through the TrackingDataModel adapter, not a raw list of maps.
     */
    private val nullableListOfNullableTrackingDataModelAdapter: JsonAdapter<List<TrackingDataModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TrackingDataModel::class.java),
            emptySet(),
            "trackingData"
        )

    private val nullableReferralModelAdapter: JsonAdapter<ReferralModel?> =
        moshi.adapter(ReferralModel::class.java, emptySet(), "referral")

    private val nullableOpenMapsModelAdapter: JsonAdapter<OpenMapsModel?> =
        moshi.adapter(OpenMapsModel::class.java, emptySet(), "openMaps")

    private val nullableOpenDeeplinkModelAdapter: JsonAdapter<OpenDeeplinkModel?> =
        moshi.adapter(OpenDeeplinkModel::class.java, emptySet(), "openDeeplink")

    /**
     * The nested click_action object is read and written with Moshi's adapter for ClickActionModel
     * itself, so an action can hold another action to whatever depth the JSON has.
     */
    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
        moshi.adapter(ClickActionModel::class.java, emptySet(), "clickAction")

    /**
     * The JSON key for this property is "calendar", and likewise "email" and "phone" for the next
     * two, so key and property names differ here.
     */
    private val nullableCalendarModelAdapter: JsonAdapter<CalendarModel?> =
        moshi.adapter(CalendarModel::class.java, emptySet(), "calendarModel")

    private val nullableEmailModelAdapter: JsonAdapter<EmailModel?> =
        moshi.adapter(EmailModel::class.java, emptySet(), "emailModel")

    private val nullablePhoneNoModelAdapter: JsonAdapter<PhoneNoModel?> =
        moshi.adapter(PhoneNoModel::class.java, emptySet(), "phoneModel")

    private val nullablePaymentModelAdapter: JsonAdapter<PaymentModel?> =
        moshi.adapter(PaymentModel::class.java, emptySet(), "paymentModel")

    private val nullableAppStoreReviewModelAdapter: JsonAdapter<AppStoreReviewModel?> =
        moshi.adapter(AppStoreReviewModel::class.java, emptySet(), "appStoreReview")

    private val nullableSendTextModelAdapter: JsonAdapter<SendTextModel?> =
        moshi.adapter(SendTextModel::class.java, emptySet(), "sendText")

    private val nullableRemoveMediaModelAdapter: JsonAdapter<RemoveMediaModel?> =
        moshi.adapter(RemoveMediaModel::class.java, emptySet(), "removeMedia")

    private val nullablePollingDataModelAdapter: JsonAdapter<PollingDataModel?> =
        moshi.adapter(PollingDataModel::class.java, emptySet(), "pollingData")

    /**
     * The capacity of 38 equals the length of the finished text: 21 characters for the prefix, 16
     * for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ClickActionModel").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<ClickActionModel>? = null

    /**
     * Requires the reader to be positioned at a JSON object and consumes the whole object,
     * including its end. A JSON null or any other token where the object should start makes
     * beginObject throw.
     */
    override fun fromJson(reader: JsonReader): ClickActionModel {
        var localReader = reader

        var id: String? = null
        var type: String? = null
        var deeplink: DeeplinkModel? = null
        var askNotificationPermission: PermissionModel? = null
        var bottomSheet: BottomSheetModel? = null
        var snackBar: SnackBarModel? = null
        var country: Country? = null
        var rapidFireCameraScreen: RapidFireCameraScreenModel? = null
        var rapidFireAudioScreen: RapidFireAudioScreenModel? = null
        var playVideo: VideoPlayerScreenModel? = null
        var removeSelection: RemoveSelection? = null
        var auxiliaryScreen: AuxiliaryScreenModel? = null
        var apiCallOnTap: ApiCallOnTapModel? = null
        var navigateToScreen: NavigateToScreenModel? = null
        var trackingData: List<TrackingDataModel>? = null
        var referral: ReferralModel? = null
        var openMaps: OpenMapsModel? = null
        var openDeeplink: OpenDeeplinkModel? = null
        var postData: String? = null
        var url: String? = null
        var clickAction: ClickActionModel? = null
        var calendarModel: CalendarModel? = null
        var emailModel: EmailModel? = null
        var phoneModel: PhoneNoModel? = null
        var paymentModel: PaymentModel? = null
        var appStoreReview: AppStoreReviewModel? = null
        var sendText: SendTextModel? = null
        var removeMedia: RemoveMediaModel? = null
        var pollingData: PollingDataModel? = null

        // The flags start as false, not null, so that they can be passed to the default-argument
        // constructor when their keys are absent. In that case their mask bits stay set and the
        // constructor uses the declared defaults instead of these values.
        var performHaptic: Boolean? = false
        var shouldSendBack: Boolean? = false
        var shouldNotUpdateUiModel: Boolean? = false

        // -1 has all 32 bits set, one per key. Each key that appears clears its bit. A bit still
        // set at the end marks a parameter the constructor must fill with its default.
        var mask0 = -1

        localReader.beginObject()
        while (localReader.hasNext()) {
            // A key that occurs twice is read again, and the later value replaces the earlier one.
            // Its bit is already clear, so the mask does not change.
            when (localReader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(localReader)
                    // 1.inv() keeps every bit except bit 0. After reading only "id" and "type",
                    // mask0 is -1 and -2 and -3, which equals -4.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(localReader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    performHaptic = booleanAdapter.fromJson(localReader)
                    // A JSON null cannot become a primitive flag, so it fails with a
                    // JsonDataException that names both the property and the JSON key, plus the
                    // reader's path.
                    if (performHaptic == null) {
                        throw Util.unexpectedNull("performHaptic", "perform_haptic", localReader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // A JSON null read through a nullable adapter still clears the bit. An
                    // explicit null therefore overrides the property's default, while an absent
                    // key keeps it.
                    deeplink = nullableDeeplinkModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    askNotificationPermission = nullablePermissionModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    bottomSheet = nullableBottomSheetModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    snackBar = nullableSnackBarModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    country = nullableCountryAdapter.fromJson(localReader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    rapidFireCameraScreen = nullableRapidFireCameraScreenModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    rapidFireAudioScreen = nullableRapidFireAudioScreenModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    playVideo = nullableVideoPlayerScreenModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    removeSelection = nullableRemoveSelectionAdapter.fromJson(localReader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    auxiliaryScreen = nullableAuxiliaryScreenModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    apiCallOnTap = nullableApiCallOnTapModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    navigateToScreen = nullableNavigateToScreenModelAdapter.fromJson(localReader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    trackingData = nullableListOfNullableTrackingDataModelAdapter.fromJson(localReader)
                    // -32769 is the inverse of 32768, which is 1 shl 15, written as a literal. The
                    // later branches follow the same pattern, for example -65537 for bit 16.
                    mask0 = mask0 and -32769
                }
                16 -> {
                    referral = nullableReferralModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -65537
                }
                17 -> {
                    openMaps = nullableOpenMapsModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -131073
                }
                18 -> {
                    openDeeplink = nullableOpenDeeplinkModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -262145
                }
                19 -> {
                    postData = nullableStringAdapter.fromJson(localReader)
                    mask0 = mask0 and -524289
                }
                20 -> {
                    url = nullableStringAdapter.fromJson(localReader)
                    mask0 = mask0 and -1048577
                }
                21 -> {
                    shouldSendBack = booleanAdapter.fromJson(localReader)
                    if (shouldSendBack == null) {
                        throw Util.unexpectedNull("shouldSendBack", "should_send_back", localReader)
                    }
                    mask0 = mask0 and -2097153
                }
                22 -> {
                    shouldNotUpdateUiModel = booleanAdapter.fromJson(localReader)
                    if (shouldNotUpdateUiModel == null) {
                        throw Util.unexpectedNull("shouldNotUpdateUiModel", "should_not_update_ui_model", localReader)
                    }
                    mask0 = mask0 and -4194305
                }
                23 -> {
                    clickAction = nullableClickActionModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -8388609
                }
                24 -> {
                    calendarModel = nullableCalendarModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -16777217
                }
                25 -> {
                    emailModel = nullableEmailModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -33554433
                }
                26 -> {
                    phoneModel = nullablePhoneNoModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -67108865
                }
                27 -> {
                    paymentModel = nullablePaymentModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -134217729
                }
                28 -> {
                    appStoreReview = nullableAppStoreReviewModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -268435457
                }
                29 -> {
                    sendText = nullableSendTextModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -536870913
                }
                30 -> {
                    removeMedia = nullableRemoveMediaModelAdapter.fromJson(localReader)
                    mask0 = mask0 and -1073741825
                }
                31 -> {
                    pollingData = nullablePollingDataModelAdapter.fromJson(localReader)
                    // Bit 31 is the sign bit, so clearing it leaves Int.MAX_VALUE. If every other
                    // bit was also cleared, mask0 reaches exactly 0.
                    mask0 = mask0 and Int.MAX_VALUE
                }
                -1 -> {
                    // Names not in options are discarded together with their whole value, even a
                    // nested object, so unknown keys never fail parsing.
                    localReader.skipName()
                    localReader.skipValue()
                }
            }
        }
        // The object must be closed before the result is built, so that the reader is left
        // positioned after this object for the caller.
        localReader.endObject()

        // Only zero, meaning all 32 keys were present, allows the direct constructor call. Any
        // missing key, for example mask0 = -4 after only id and type, takes the reflective path.
        if (mask0 == 0) {
            // The three flags are non-null at this point, because they start as false and a null
            // read throws above.
            return ClickActionModel(
                id = id,
                type = type,
                performHaptic = performHaptic!!,
                deeplink = deeplink,
                askPermission = askNotificationPermission,
                bottomSheet = bottomSheet,
                snackBar = snackBar,
                country = country,
                rapidFireCameraScreen = rapidFireCameraScreen,
                rapidFireAudioScreen = rapidFireAudioScreen,
                videoPlayer = playVideo,
                removeSelection = removeSelection,
                auxiliaryScreen = auxiliaryScreen,
                apiCallOnTap = apiCallOnTap,
                navigateToScreen = navigateToScreen,
                trackingData = trackingData,
                referral = referral,
                openMaps = openMaps,
                openDeeplink = openDeeplink,
                postData = postData,
                url = url,
                shouldSendBack = shouldSendBack!!,
                shouldNotUpdateUiModel = shouldNotUpdateUiModel!!,
                clickAction = clickAction,
                calendarModel = calendarModel,
                emailModel = emailModel,
                phoneModel = phoneModel,
                paymentModel = paymentModel,
                appStoreReview = appStoreReview,
                sendText = sendText,
                removeMedia = removeMedia,
                pollingData = pollingData
            )
        } else {
            // Reads the volatile field once into a local, so that the check and the later call use
            // the same reference.
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // The parameter types must match the declared constructor exactly. Non-null
                // Booleans are primitive boolean, and the list is the erased List class. The types
                // are followed by an Integer.TYPE for the mask and the marker class Kotlin uses on
                // default-argument constructors. Any change to the model's constructor parameters
                // has to be mirrored here, or the lookup throws NoSuchMethodException.
                localConstructorRef = ClickActionModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    DeeplinkModel::class.java,
                    PermissionModel::class.java,
                    BottomSheetModel::class.java,
                    SnackBarModel::class.java,
                    Country::class.java,
                    RapidFireCameraScreenModel::class.java,
                    RapidFireAudioScreenModel::class.java,
                    VideoPlayerScreenModel::class.java,
                    RemoveSelection::class.java,
                    AuxiliaryScreenModel::class.java,
                    ApiCallOnTapModel::class.java,
                    NavigateToScreenModel::class.java,
                    List::class.java,
                    ReferralModel::class.java,
                    OpenMapsModel::class.java,
                    OpenDeeplinkModel::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    ClickActionModel::class.java,
                    CalendarModel::class.java,
                    EmailModel::class.java,
                    PhoneNoModel::class.java,
                    PaymentModel::class.java,
                    AppStoreReviewModel::class.java,
                    SendTextModel::class.java,
                    RemoveMediaModel::class.java,
                    PollingDataModel::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Stored only after a successful lookup, so a failed lookup is retried on the next
                // call.
                constructorRef = localConstructorRef
            }
            // The arguments follow the same order as the parameter types above. mask0 tells the
            // constructor which parameters to replace with defaults, and null fills the marker
            // slot. The boxed flags are unboxed by reflection into the primitive parameters.
            return localConstructorRef.newInstance(
                id,
                type,
                performHaptic,
                deeplink,
                askNotificationPermission,
                bottomSheet,
                snackBar,
                country,
                rapidFireCameraScreen,
                rapidFireAudioScreen,
                playVideo,
                removeSelection,
                auxiliaryScreen,
                apiCallOnTap,
                navigateToScreen,
                trackingData,
                referral,
                openMaps,
                openDeeplink,
                postData,
                url,
                shouldSendBack,
                shouldNotUpdateUiModel,
                clickAction,
                calendarModel,
                emailModel,
                phoneModel,
                paymentModel,
                appStoreReview,
                sendText,
                removeMedia,
                pollingData,
                mask0,
                null
            )
        }
    }

    /**
     * Writes one JSON object holding all 32 keys, in the same order and with the same spellings as
     * options, so the output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ClickActionModel?) {
        var localWriter = writer
        // A null model is rejected outright, not written as JSON null. Callers that need nulls
        // must wrap this adapter with nullSafe().
        val localValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        localWriter.beginObject()
        // Each name is written before its value. With Moshi's default writer setting, where
        // serializeNulls is off, a name followed by a null value is dropped, so null properties do
        // not appear in the output.
        localWriter.name("id")
        nullableStringAdapter.toJson(localWriter, localValue.id)
        localWriter.name("type")
        nullableStringAdapter.toJson(localWriter, localValue.type)
        localWriter.name("perform_haptic")
        // The flags are always written, because they are non-null, so a round trip preserves them
        // even when they equal their defaults.
        booleanAdapter.toJson(localWriter, localValue.performHaptic)
        localWriter.name("deeplink")
        nullableDeeplinkModelAdapter.toJson(localWriter, localValue.deeplink)
        localWriter.name("ask_permission")
        nullablePermissionModelAdapter.toJson(localWriter, localValue.askPermission)
        localWriter.name("bottom_sheet")
        nullableBottomSheetModelAdapter.toJson(localWriter, localValue.bottomSheet)
        localWriter.name("snackbar")
        nullableSnackBarModelAdapter.toJson(localWriter, localValue.snackBar)
        localWriter.name("country")
        nullableCountryAdapter.toJson(localWriter, localValue.country)
        localWriter.name("rapid_fire_camera_screen")
        nullableRapidFireCameraScreenModelAdapter.toJson(localWriter, localValue.rapidFireCameraScreen)
        localWriter.name("rapid_fire_audio_screen")
        nullableRapidFireAudioScreenModelAdapter.toJson(localWriter, localValue.rapidFireAudioScreen)
        // The property videoPlayer is written under "video_player_screen", matching index 10 of
        // options rather than the property name.
        localWriter.name("video_player_screen")
        nullableVideoPlayerScreenModelAdapter.toJson(localWriter, localValue.videoPlayer)
        localWriter.name("remove_selection")
        nullableRemoveSelectionAdapter.toJson(localWriter, localValue.removeSelection)
        localWriter.name("auxiliary_screen")
        nullableAuxiliaryScreenModelAdapter.toJson(localWriter, localValue.auxiliaryScreen)
        localWriter.name("api_call_on_tap")
        nullableApiCallOnTapModelAdapter.toJson(localWriter, localValue.apiCallOnTap)
        localWriter.name("navigate_to_screen")
        nullableNavigateToScreenModelAdapter.toJson(localWriter, localValue.navigateToScreen)
        localWriter.name("tracking_data")
        nullableListOfNullableTrackingDataModelAdapter.toJson(localWriter, localValue.trackingData)
        localWriter.name("referral")
        nullableReferralModelAdapter.toJson(localWriter, localValue.referral)
        localWriter.name("open_maps")
        nullableOpenMapsModelAdapter.toJson(localWriter, localValue.openMaps)
        localWriter.name("open_deeplink")
        nullableOpenDeeplinkModelAdapter.toJson(localWriter, localValue.openDeeplink)
        localWriter.name("post_data")
        nullableStringAdapter.toJson(localWriter, localValue.postData)
        localWriter.name("url")
        nullableStringAdapter.toJson(localWriter, localValue.url)
        localWriter.name("should_send_back")
        booleanAdapter.toJson(localWriter, localValue.shouldSendBack)
        localWriter.name("should_not_update_ui_model")
        booleanAdapter.toJson(localWriter, localValue.shouldNotUpdateUiModel)
        localWriter.name("click_action")
        // A nested action is written through Moshi's adapter for ClickActionModel, producing
        // nested objects as deep as the chain of click actions.
        nullableClickActionModelAdapter.toJson(localWriter, localValue.clickAction)
        localWriter.name("calendar")
        nullableCalendarModelAdapter.toJson(localWriter, localValue.calendarModel)
        localWriter.name("email")
        nullableEmailModelAdapter.toJson(localWriter, localValue.emailModel)
        localWriter.name("phone")
        nullablePhoneNoModelAdapter.toJson(localWriter, localValue.phoneModel)
        localWriter.name("payment_model")
        nullablePaymentModelAdapter.toJson(localWriter, localValue.paymentModel)
        localWriter.name("app_store_review")
        nullableAppStoreReviewModelAdapter.toJson(localWriter, localValue.appStoreReview)
        localWriter.name("send_text")
        nullableSendTextModelAdapter.toJson(localWriter, localValue.sendText)
        localWriter.name("remove_media")
        nullableRemoveMediaModelAdapter.toJson(localWriter, localValue.removeMedia)
        localWriter.name("polling_data")
        nullablePollingDataModelAdapter.toJson(localWriter, localValue.pollingData)
        // Closes the object. The writer is left for the caller to flush or close.
        localWriter.endObject()
    }
}
