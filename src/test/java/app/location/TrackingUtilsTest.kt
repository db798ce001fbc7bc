package app.location

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What TrackingUtils forwards to AppsFlyer from the tracking data of responses and actions. */
@RunWith(RobolectricTestRunner::class)
class TrackingUtilsTest {
    @Test
    fun everyEventNameIsForwardedWithItsEntrysValues() {
        val events = TrackingUtils.appsFlyerEvents(
            listOf(
                TrackingDataModel(eventNames = "screen_view, lead_created", appsFlyerEventData = """{"screen":"login","step":2}"""),
                null,
                TrackingDataModel(tableName = "events", payload = "{}"),
                TrackingDataModel(eventNames = "otp_sent"),
            )
        )
        assertEquals(listOf("screen_view", "lead_created", "otp_sent"), events.map { it.first })
        assertEquals(mapOf("screen" to "login", "step" to 2), events[0].second)
        assertEquals(events[0].second, events[1].second)
        assertEquals(emptyMap<String, Any>(), events[2].second)
    }

    @Test
    fun nothingIsForwardedWithoutEventNamesAndBadDataGivesNoValues() {
        assertTrue(TrackingUtils.appsFlyerEvents(null).isEmpty())
        assertTrue(TrackingUtils.appsFlyerEvents(listOf(TrackingDataModel(eventNames = " , "))).isEmpty())
        val events = TrackingUtils.appsFlyerEvents(listOf(TrackingDataModel(eventNames = "x", appsFlyerEventData = "not json")))
        assertEquals(listOf("x" to emptyMap<String, Any>()), events)
    }

    @Test
    fun appEventsNameTheirScreen() {
        val events = TrackingUtils.appsFlyerEvents(AnalyticsEvents.kycPreviewEvents + AnalyticsEvents.RAPID_FIRE_AUDIO_SCREEN)
        assertEquals(listOf("video_kyc_preview", "rapid_fire_audio_screen"), events.map { it.first })
        assertEquals("video_kyc_screen", AnalyticsEvents.kycPreviewEvents.single().screenId)
    }

    @Test
    fun trackingAndErrorReportsDoNotThrowWithoutData() {
        TrackingUtils.track(null)
        TrackingUtils.track(emptyList())
        TrackingUtils.trackError("/gw/ui/getscreen", JuleoResult.Error(errorCode = 500, errorMessage = "boom"))
        TrackingUtils.trackError("Unknown screen type: x", null)
    }
}
