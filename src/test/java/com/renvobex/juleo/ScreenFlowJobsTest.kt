package com.renvobex.juleo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.io.File

/**
 * Issue 13 part A and issue 7: the questionnaire's skip, pickers and sliders, the info-type routes,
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
    fun stopBackend() = backend.stop()

    private fun start(link: String? = null): Activity = Robolectric.buildActivity(
        MainActivity::class.java,
        link?.let { Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("link", it) },
    ).setup().get()

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every window's root view (the activity's and those a sheet or dialog adds). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun allTexts(): List<String> = windows().flatMap { roots(it) }.flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
        }
    }

    private fun waitFor(text: String, ms: Long = 60_000): Boolean =
        StartSupport.idleUntil(ms) { allTexts().any { it.contains(text) } }

    /** Taps the clickable node that shows [text], as a user's finger would. */
    private fun tap(text: String) {
        val node = windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .last { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true)
            }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        StartSupport.idleUntil(500) { false }
    }

    private fun posted(path: String) = backend.submissions().filter { it.path == path }

    /** The Compose nodes of every window that carry [action], in layout order. */
    private fun <T> nodesWith(action: androidx.compose.ui.semantics.SemanticsPropertyKey<T>) =
        windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { it.config.getOrNull(action) != null }

    @Test
    fun skippingAQuestionSubmitsNoAnswerAndShowsTheNextQuestion() {
        start()
        assertTrue(waitFor("How do you describe yourself?"))
        tap("Skip")
        assertTrue(allTexts().toString(), waitFor("What are you looking for?"))
        val sent = posted("/gw/api/submitresponse").map { it.body.toString() }
        assertTrue(sent.toString(), sent.size == 1 && sent[0].contains("question_screen_1") && listOf("adventurous", "calm", "curious").none { sent[0].contains(it) })
    }

    /** On a tall screen, so that the list (time wheels, slider, date wheels) is laid out at its full height. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun pickersAndSliderSetAnswersThatAreSubmitted() {
        backend.user(phone).step = 2
        start()
        assertTrue(waitFor("How often do you travel?"))
        // The hour wheel (the first scrollable list of the time picker) two rows on: 09:30 AM becomes 11:30.
        val hourWheel = nodesWith(SemanticsActions.ScrollBy).first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.size.height < 1000 }
        hourWheel.config[SemanticsActions.ScrollBy].action!!.invoke(0f, hourWheel.size.height / 5f * 2)
        StartSupport.idleUntil(2_000) { false }
        val slider = nodesWith(SemanticsActions.SetProgress).first()
        slider.config[SemanticsActions.SetProgress].action!!.invoke(12f)
        StartSupport.idleUntil(500) { false }
        tap("Rarely")
        tap("Next")
        assertTrue(allTexts().toString(), waitFor("Almost there"))
        val answer = posted("/gw/api/submitresponse").last().body.toString()
        // The date wheels report the date they settle on, in the app's "dd MM yyyy".
        assertTrue(answer, answer.contains("11:30") && answer.contains("12 - 12") && answer.contains("15 06 2026") && answer.contains("rarely"))
    }

    @Test
    fun auxiliaryScreenSnackbarAndToastShowFromTheServersActions() {
        backend.user(phone).step = 1
        val activity = start()
        assertTrue(waitFor("What are you looking for?"))
        tap("Why these options?")
        assertTrue(allTexts().toString(), waitFor("How matching works"))
        tap("Remind me later")
        assertTrue(allTexts().toString(), waitFor("We will remind you tomorrow"))
        assertTrue(posted("/gw/api/poll").any { it.body.toString().contains("remind_later") })
        tap("Email us")
        assertTrue(StartSupport.idleUntil(5_000) { ShadowToast.getTextOfLatestToast() == "An unknown error occurred." })
        activity.onBackPressed()
        assertTrue(allTexts().toString(), StartSupport.idleUntil(5_000) { allTexts().none { it == "How matching works" } })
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
            assertTrue(route + ": " + allTexts(), waitFor(title))
        }
    }

    @Test
    fun homeTabsSwitchScreens() {
        start("juleo://screen/home")
        assertTrue(allTexts().toString(), waitFor("Upcoming events"))
        tap("Profile")
        assertTrue(allTexts().toString(), waitFor("Your profile"))
        tap("Invites")
        assertTrue(allTexts().toString(), waitFor("Your invites"))
        assertTrue(posted("/gw/ui/getscreen").any { it.body["screen_id"] == "invites" })
    }

    /** Home drawn as the device draws it (native graphics), its tab bar's top border included. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeScreenDrawsWithItsTabBar() {
        val activity = start("juleo://screen/home")
        assertTrue(allTexts().toString(), waitFor("Upcoming events"))
        assertTrue(StartSupport.savePng(activity, File("target/home-screen.png")).length() > 0)
    }
}
