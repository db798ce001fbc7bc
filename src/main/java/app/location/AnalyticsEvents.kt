package app.location

import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Tracking data the app sends on its own (not given by the server), for TrackingUtils.track.
 */
object AnalyticsEvents {
    val RAPID_FIRE_AUDIO_SCREEN = event(ScreenType.AUDIO_RAPID_FIRE_SCREEN, "rapid_fire_audio_screen")
    val RAPID_FIRE_CAMERA_LOADED = event(ScreenType.RAPID_FIRE_SCREEN, "rapid_fire_camera_loaded")
    val RAPID_FIRE_QUESTIONS_LOADED = event(ScreenType.RAPID_FIRE_SCREEN, "rapid_fire_questions_loaded")
    val rapidFirePreviewEvents = event(ScreenType.RAPID_FIRE_SCREEN, "rapid_fire_preview")
    val kycPreviewEvents = event(ScreenType.VIDEO_KYC_SCREEN, "video_kyc_preview")

    private fun event(screen: ScreenType, name: String): List<TrackingDataModel> =
        listOf(TrackingDataModel(source = "app", screenId = screen.type, eventNames = name))
}
