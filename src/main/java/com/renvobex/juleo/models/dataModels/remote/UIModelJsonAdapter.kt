/*
 * Converts JSON objects to and from UIModel, using snake_case keys: one required screen_config
 * field and nineteen optional screen sections. fromJson walks the object once and hands each known
 * key to a delegate adapter obtained from Moshi at construction. It skips unknown keys and records
 * in a bit mask which optional keys were seen. When every optional key appeared it calls the
 * UIModel constructor directly; otherwise it calls Kotlin's default-arguments constructor through
 * reflection so absent fields take their declared defaults, and it caches that constructor for
 * later calls. toJson writes all twenty keys in the same fixed order.
 */
package com.renvobex.juleo.models.dataModels.remote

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
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved once, here, from the given Moshi instance, so building this
 * adapter fails straight away if Moshi cannot supply an adapter for any screen type.
 */
class UIModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UIModel>() {
    /**
     * A name's position is the index selectName returns in fromJson, and each index above 0 is
     * also its mask bit. Reordering or inserting a name means changing the when branches and mask
     * constants together. Pre-encoding the names lets the reader match keys against their encoded
     * bytes.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "screen_config",
            "question_screen",
            "home_screen",
            "login_screen",
            "info_screen",
            "checkout_screen",
            "walkthrough_screen",
            "option_selector_screen",
            "criteria_screen",
            "partner_age_screen",
            "city_selector_screen",
            "country_picker_screen",
            "rapid_fire_screen",
            "audio_rapid_fire_screen",
            "video_kyc_screen",
            "verification_screen",
            "email_screen",
            "lounge_screen",
            "video_call_screen",
            "media_picker_screen",
        )

    /**
     * This is typed as non-null, yet the adapter can return null for a JSON null, which is why
     * fromJson checks the result and throws.
     */
    private val screenConfigAdapter: JsonAdapter<ScreenConfig> =
        moshi.adapter(
            ScreenConfig::class.java,
            emptySet(),
            "screenConfig",
        )

    private val nullableQuestionScreenModelAdapter: JsonAdapter<QuestionScreenModel?> =
        moshi.adapter(
            QuestionScreenModel::class.java,
            emptySet(),
            "questionScreen",
        )

    private val nullableHomeScreenModelAdapter: JsonAdapter<HomeScreenModel?> =
        moshi.adapter(
            HomeScreenModel::class.java,
            emptySet(),
            "homeScreen",
        )

    private val nullableLoginScreenModelAdapter: JsonAdapter<LoginScreenModel?> =
        moshi.adapter(
            LoginScreenModel::class.java,
            emptySet(),
            "loginScreen",
        )

    private val nullableInfoScreenModelAdapter: JsonAdapter<InfoScreenModel?> =
        moshi.adapter(
            InfoScreenModel::class.java,
            emptySet(),
            "infoScreen",
        )

    private val nullableCheckoutScreenModelAdapter: JsonAdapter<CheckoutScreenModel?> =
        moshi.adapter(
            CheckoutScreenModel::class.java,
            emptySet(),
            "checkoutScreen",
        )

    private val nullableWalkthroughScreenModelAdapter: JsonAdapter<WalkthroughScreenModel?> =
        moshi.adapter(
            WalkthroughScreenModel::class.java,
            emptySet(),
            "walkthroughScreen",
        )

    /**
     * This one adapter serves all five BottomSheetScreenModel keys, from option_selector_screen
     * through country_picker_screen; the field name passed here is that of the first of them.
     */
    private val nullableBottomSheetScreenModelAdapter: JsonAdapter<BottomSheetScreenModel?> =
        moshi.adapter(
            BottomSheetScreenModel::class.java,
            emptySet(),
            "optionSelectorScreen",
        )

    /**
     * Shared by rapid_fire_screen and audio_rapid_fire_screen, both of which hold a
     * RapidFireScreenModel.
     */
    private val nullableRapidFireScreenModelAdapter: JsonAdapter<RapidFireScreenModel?> =
        moshi.adapter(
            RapidFireScreenModel::class.java,
            emptySet(),
            "rapidFireScreen",
        )

    private val nullableVideoKycScreenModelAdapter: JsonAdapter<VideoKycScreenModel?> =
        moshi.adapter(
            VideoKycScreenModel::class.java,
            emptySet(),
            "videoKycScreen",
        )

    private val nullableVerificationScreenModelAdapter: JsonAdapter<VerificationScreenModel?> =
        moshi.adapter(
            VerificationScreenModel::class.java,
            emptySet(),
            "verificationScreen",
        )

    private val nullableEmailScreenModelAdapter: JsonAdapter<EmailScreenModel?> =
        moshi.adapter(
            EmailScreenModel::class.java,
            emptySet(),
            "emailScreen",
        )

    private val nullableLoungeScreenModelAdapter: JsonAdapter<LoungeScreenModel?> =
        moshi.adapter(
            LoungeScreenModel::class.java,
            emptySet(),
            "loungeScreen",
        )

    private val nullableVideoCallScreenModelAdapter: JsonAdapter<VideoCallScreenModel?> =
        moshi.adapter(
            VideoCallScreenModel::class.java,
            emptySet(),
            "videoCallScreen",
        )

    private val nullableMediaPickerScreenModelAdapter: JsonAdapter<MediaPickerScreenModel?> =
        moshi.adapter(
            MediaPickerScreenModel::class.java,
            emptySet(),
            "mediaPickerScreen",
        )

    /**
     * The reflected default-arguments constructor, looked up on first need and then reused.
     * Volatile makes a stored reference visible to other threads; two threads racing here may each
     * look it up and store an equivalent Constructor object.
     */
    @Volatile
    private var constructorRef: Constructor<UIModel>? = null

    /**
     * Requires the reader to be positioned at the start of a JSON object. If a key repeats, the
     * later value replaces the earlier one and its mask bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): UIModel {
        reader.beginObject()
        var screenConfig: ScreenConfig? = null
        // Starts with all 32 bits set. Reading optional key i clears bit i, so a bit that is still
        // set tells the default-arguments constructor to use that parameter's default. Bit 0
        // belongs to screenConfig and is never cleared here.
        var mask0 = -1
        var questionScreen: QuestionScreenModel? = null
        var homeScreen: HomeScreenModel? = null
        var loginScreen: LoginScreenModel? = null
        var infoScreen: InfoScreenModel? = null
        var checkoutScreen: CheckoutScreenModel? = null
        var walkthroughScreen: WalkthroughScreenModel? = null
        var optionSelectorScreen: BottomSheetScreenModel? = null
        var criteriaScreen: BottomSheetScreenModel? = null
        var ageSelectorScreen: BottomSheetScreenModel? = null
        var citySelectorScreen: BottomSheetScreenModel? = null
        var countryPickerScreen: BottomSheetScreenModel? = null
        var rapidFireScreen: RapidFireScreenModel? = null
        var audioRapidFireScreen: RapidFireScreenModel? = null
        var videoKycScreen: VideoKycScreenModel? = null
        var verificationScreen: VerificationScreenModel? = null
        var emailScreen: EmailScreenModel? = null
        var loungeScreen: LoungeScreenModel? = null
        var videoCallScreen: VideoCallScreenModel? = null
        var mediaPickerScreen: MediaPickerScreenModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // When screen_config is present it must be non-null: an explicit JSON null throws
                // unexpectedNull here, naming both the Kotlin property and the JSON key.
                0 -> {
                    screenConfig =
                        screenConfigAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "screenConfig",
                                "screen_config",
                                reader,
                            )
                }

                // Optional screens accept an explicit null. The key still counts as present, so
                // the null is passed to the constructor instead of the parameter's default.
                1 -> {
                    questionScreen = nullableQuestionScreenModelAdapter.fromJson(reader)
                    // 0xFFFFFFFD has every bit set except bit 1, so AND-ing it clears only that
                    // bit; for example, -1 becomes -3. Each later branch clears the bit equal to
                    // its index: key 7 uses 0xFFFFFF7F, which clears the value 128.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    homeScreen = nullableHomeScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    loginScreen = nullableLoginScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    infoScreen = nullableInfoScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    checkoutScreen = nullableCheckoutScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    walkthroughScreen = nullableWalkthroughScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    optionSelectorScreen = nullableBottomSheetScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    // criteria_screen reuses the BottomSheetScreenModel adapter from key 7 but
                    // clears its own bit 8.
                    criteriaScreen = nullableBottomSheetScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    ageSelectorScreen = nullableBottomSheetScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    citySelectorScreen = nullableBottomSheetScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    countryPickerScreen = nullableBottomSheetScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    rapidFireScreen = nullableRapidFireScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    audioRapidFireScreen = nullableRapidFireScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    videoKycScreen = nullableVideoKycScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }

                15 -> {
                    verificationScreen = nullableVerificationScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                16 -> {
                    emailScreen = nullableEmailScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }

                17 -> {
                    loungeScreen = nullableLoungeScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }

                18 -> {
                    videoCallScreen = nullableVideoCallScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }

                19 -> {
                    mediaPickerScreen = nullableMediaPickerScreenModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }

                else -> {}
            }
        }
        // endObject consumes the closing brace, so a reader nested in a larger document can
        // continue after this object. A missing screen_config is only reported after this point.
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used directly
        if (mask0 == -1048575) {
            // Reached when keys 1 to 19 all appeared: clearing bits 1 to 19 from -1 leaves
            // 0xFFF00001, which is -1048575 as an Int. A missing screen_config still throws
            // missingProperty on this path too.
            return UIModel(
                screenConfig = screenConfig ?: throw Util.missingProperty("screenConfig", "screen_config", reader),
                questionScreen = questionScreen,
                homeScreen = homeScreen,
                loginScreen = loginScreen,
                infoScreen = infoScreen,
                checkoutScreen = checkoutScreen,
                walkthroughScreen = walkthroughScreen,
                optionSelectorScreen = optionSelectorScreen,
                criteriaScreen = criteriaScreen,
                ageSelectorScreen = ageSelectorScreen,
                citySelectorScreen = citySelectorScreen,
                countryPickerScreen = countryPickerScreen,
                rapidFireScreen = rapidFireScreen,
                audioRapidFireScreen = audioRapidFireScreen,
                videoKycScreen = videoKycScreen,
                verificationScreen = verificationScreen,
                emailScreen = emailScreen,
                loungeScreen = loungeScreen,
                videoCallScreen = videoCallScreen,
                mediaPickerScreen = mediaPickerScreen,
            )
        } else {
            // Example: with only question_screen and home_screen in the JSON, mask0 is -1 with
            // bits 1 and 2 cleared, which is -7. That sends control here, and the other seventeen
            // screen parameters take their defaults.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // For a constructor that declares default values, Kotlin provides an extra
                // constructor taking every parameter plus an Int mask and a
                // DefaultConstructorMarker. This type list must match UIModel's parameter order
                // and types exactly, or getDeclaredConstructor throws NoSuchMethodException.
                localConstructor =
                    UIModel::class.java.getDeclaredConstructor(
                        ScreenConfig::class.java,
                        QuestionScreenModel::class.java,
                        HomeScreenModel::class.java,
                        LoginScreenModel::class.java,
                        InfoScreenModel::class.java,
                        CheckoutScreenModel::class.java,
                        WalkthroughScreenModel::class.java,
                        BottomSheetScreenModel::class.java,
                        BottomSheetScreenModel::class.java,
                        BottomSheetScreenModel::class.java,
                        BottomSheetScreenModel::class.java,
                        BottomSheetScreenModel::class.java,
                        RapidFireScreenModel::class.java,
                        RapidFireScreenModel::class.java,
                        VideoKycScreenModel::class.java,
                        VerificationScreenModel::class.java,
                        EmailScreenModel::class.java,
                        LoungeScreenModel::class.java,
                        VideoCallScreenModel::class.java,
                        MediaPickerScreenModel::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            }
            // Arguments follow the same order as the lookup above: mask0 selects which defaults
            // apply, and the marker argument is null. Exceptions thrown inside the UIModel
            // constructor reach the caller wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                screenConfig ?: throw Util.missingProperty("screenConfig", "screen_config", reader),
                questionScreen,
                homeScreen,
                loginScreen,
                infoScreen,
                checkoutScreen,
                walkthroughScreen,
                optionSelectorScreen,
                criteriaScreen,
                ageSelectorScreen,
                citySelectorScreen,
                countryPickerScreen,
                rapidFireScreen,
                audioRapidFireScreen,
                videoKycScreen,
                verificationScreen,
                emailScreen,
                loungeScreen,
                videoCallScreen,
                mediaPickerScreen,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes the keys in the same order as options and names all twenty every time. Whether null
     * screens appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: UIModel?,
    ) {
        // Null is rejected rather than written as JSON null, so a nullable UIModel needs
        // nullSafe() around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("screen_config")
        screenConfigAdapter.toJson(writer, value.screenConfig)
        writer.name("question_screen")
        nullableQuestionScreenModelAdapter.toJson(writer, value.questionScreen)
        writer.name("home_screen")
        nullableHomeScreenModelAdapter.toJson(writer, value.homeScreen)
        writer.name("login_screen")
        nullableLoginScreenModelAdapter.toJson(writer, value.loginScreen)
        writer.name("info_screen")
        nullableInfoScreenModelAdapter.toJson(writer, value.infoScreen)
        writer.name("checkout_screen")
        nullableCheckoutScreenModelAdapter.toJson(writer, value.checkoutScreen)
        writer.name("walkthrough_screen")
        nullableWalkthroughScreenModelAdapter.toJson(writer, value.walkthroughScreen)
        writer.name("option_selector_screen")
        nullableBottomSheetScreenModelAdapter.toJson(writer, value.optionSelectorScreen)
        writer.name("criteria_screen")
        nullableBottomSheetScreenModelAdapter.toJson(writer, value.criteriaScreen)
        // partner_age_screen carries the ageSelectorScreen property, the one pair here whose JSON
        // key and property name differ in wording.
        writer.name("partner_age_screen")
        nullableBottomSheetScreenModelAdapter.toJson(writer, value.ageSelectorScreen)
        writer.name("city_selector_screen")
        nullableBottomSheetScreenModelAdapter.toJson(writer, value.citySelectorScreen)
        writer.name("country_picker_screen")
        nullableBottomSheetScreenModelAdapter.toJson(writer, value.countryPickerScreen)
        writer.name("rapid_fire_screen")
        nullableRapidFireScreenModelAdapter.toJson(writer, value.rapidFireScreen)
        writer.name("audio_rapid_fire_screen")
        nullableRapidFireScreenModelAdapter.toJson(writer, value.audioRapidFireScreen)
        writer.name("video_kyc_screen")
        nullableVideoKycScreenModelAdapter.toJson(writer, value.videoKycScreen)
        writer.name("verification_screen")
        nullableVerificationScreenModelAdapter.toJson(writer, value.verificationScreen)
        writer.name("email_screen")
        nullableEmailScreenModelAdapter.toJson(writer, value.emailScreen)
        writer.name("lounge_screen")
        nullableLoungeScreenModelAdapter.toJson(writer, value.loungeScreen)
        writer.name("video_call_screen")
        nullableVideoCallScreenModelAdapter.toJson(writer, value.videoCallScreen)
        writer.name("media_picker_screen")
        nullableMediaPickerScreenModelAdapter.toJson(writer, value.mediaPickerScreen)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UIModel)"
}
