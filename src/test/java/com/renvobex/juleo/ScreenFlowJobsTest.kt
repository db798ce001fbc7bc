package com.renvobex.juleo

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.composeRoots
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.waitFor
import com.renvobex.juleo.start.StartSupport.windowTexts
import com.renvobex.juleo.start.StartSupport.windows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.io.File

/**
 * The questionnaire's skip, pickers and sliders, the info-type routes,
 * home with its bottom navigation, auxiliary screens, dialogs, snackbars and toasts, each run from
 * the start (MainActivity) by a signed-in user against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenFlowJobsTest {
    private lateinit var backend: BackendStandIn

    private val phone = "+919800000017"

    @Before
    fun startBackend() {
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, phone)
    }

    @After
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    private fun start(link: String? = null): Activity = StartSupport.launch(
        MainActivity::class.java,
        link?.let { Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("link", it) },
    ).get()

    private fun posted(path: String) = backend.submissions().filter { it.path == path }

    /** The Compose nodes of every window that carry [action], in layout order. */
    private fun <T> nodesWith(action: androidx.compose.ui.semantics.SemanticsPropertyKey<T>) =
        windows().flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { it.config.getOrNull(action) != null }

    @Test
    fun skippingAQuestionSubmitsNoAnswerAndShowsTheNextQuestion() {
        start()
        shows("How do you describe yourself?")
        tap("Skip")
        shows("What are you looking for?")
        val sent = posted("/gw/api/submitresponse").map { it.body.toString() }
        assertTrue(sent.toString(), sent.size == 1 && sent[0].contains("question_screen_1") && listOf("adventurous", "calm", "curious").none { sent[0].contains(it) })
    }

    /** On a tall screen, so that the list (time wheels, slider, date wheels) is laid out at its full height. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun pickersAndSliderSetAnswersThatAreSubmitted() {
        backend.user(phone).step = 2
        start()
        shows("How often do you travel?")
        // The hour wheel (the first scrollable list of the time picker) two rows on: 09:30 AM becomes 11:30.
        val hourWheel = nodesWith(SemanticsActions.ScrollBy).first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.size.height < 1000 }
        hourWheel.config[SemanticsActions.ScrollBy].action!!.invoke(0f, hourWheel.size.height / 5f * 2)
        StartSupport.idleUntil(2_000) { false }
        val slider = nodesWith(SemanticsActions.SetProgress).first()
        slider.config[SemanticsActions.SetProgress].action!!.invoke(12f)
        StartSupport.idleUntil(500) { false }
        tap("Rarely")
        tap("Next")
        shows("Almost there")
        val answer = posted("/gw/api/submitresponse").last().body.toString()
        // The date wheels report the date they settle on, in the app's "dd MM yyyy".
        assertTrue(answer, answer.contains("11:30") && answer.contains("12 - 12") && answer.contains("15 06 2026") && answer.contains("rarely"))
    }

    @Test
    fun auxiliaryScreenSnackbarAndToastShowFromTheServersActions() {
        backend.user(phone).step = 1
        val activity = start()
        shows("What are you looking for?")
        tap("Why these options?")
        shows("How matching works")
        tap("Remind me later")
        shows("We will remind you tomorrow")
        assertTrue(posted("/gw/api/poll").any { it.body.toString().contains("remind_later") })
        tap("Email us")
        assertTrue(StartSupport.idleUntil(5_000) { ShadowToast.getTextOfLatestToast() == "An unknown error occurred." })
        activity.onBackPressed()
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(5_000) { windowTexts().none { it == "How matching works" } })
    }

    /** The rule the AM/PM time picker's answer rests on: 12 AM is midnight, 12 PM noon, and back. */
    @Test
    fun twelveHourWheelsMapToTheDayAndBack() {
        assertEquals(0, app.ampm.toTwentyFourHour(12, 15, app.ampm.Period.AM))
        assertEquals(12, app.ampm.toTwentyFourHour(12, 15, app.ampm.Period.PM))
        assertEquals(15, app.ampm.toTwentyFourHour(3, 0, app.ampm.Period.PM))
        assertEquals(listOf(12, 11, 12, 1), listOf(0, 11, 12, 13).map { app.ampm.toDisplayHour(java.time.LocalTime.of(it, 30)) })
    }

    @Test
    fun infoTypeRoutesOpenFromTheStart() {
        val shown = mapOf("profile" to "Your profile", "events" to "Upcoming events", "event_list" to "All events", "invites" to "Your invites")
        for ((route, title) in shown) {
            start("juleo://screen/$route")
            assertTrue(route + ": " + windowTexts(), waitFor(title))
        }
    }

    @Test
    fun homeTabsSwitchScreens() {
        start("juleo://screen/home")
        shows("Upcoming events")
        tap("Profile")
        shows("Your profile")
        tap("Invites")
        shows("Your invites")
        assertTrue(posted("/gw/ui/getscreen").any { it.body["screen_id"] == "invites" })
    }

    /** Home drawn as the device draws it (native graphics), its tab bar's top border included. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeScreenDrawsWithItsTabBar() {
        val activity = start("juleo://screen/home")
        shows("Upcoming events")
        assertTrue(StartSupport.savePng(activity, File("target/home-screen.png")).length() > 0)
    }
}
