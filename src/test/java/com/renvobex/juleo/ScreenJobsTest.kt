package com.renvobex.juleo

import android.app.Activity
import android.content.Intent
import android.provider.Settings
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
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * Issue 13's server-driven screen jobs, run from the start (MainActivity) by a signed-in user
 * against the backend stand-in, whose flow is question_screen_1..3, info_intro, email, ...
 */
@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, phone)
    }

    @After
    fun stopBackend() = backend.stop()

    private val phone = "+919800000013"

    private fun start(intent: Intent? = null): Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** Puts the signed-in user on a later step of the stand-in's flow (flow.json "steps"). */
    private fun atStep(step: Int) { backend.user(phone).step = step }

    private fun Activity.waitFor(text: String): Boolean =
        StartSupport.idleUntil(60_000) { StartSupport.screenTexts(this).any { it.contains(text) } }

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

    /** Taps the clickable node that shows [text], as a user's finger would. */
    private fun Activity.tap(text: String) {
        val node = windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .last { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true)
            }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        StartSupport.idleUntil(500) { false }
    }

    private fun posted(path: String) = backend.submissions().filter { it.path == path }

    @Test
    fun questionAnswerReachesTheActionsUrlAndTheNextScreenShows() {
        val activity = start()
        assertTrue(activity.waitFor("How do you describe yourself?"))
        activity.tap("Calm")
        activity.tap("Next")
        assertTrue(StartSupport.screenTexts(activity).toString(), activity.waitFor("What are you looking for?"))
        val answers = posted("/gw/api/submitresponse")
        assertTrue(answers.map { it.body }.toString(), answers.any { it.body.toString().contains("calm") })
    }

    @Test
    fun theQuestionScreenPrefetchesItsNextQuestions() {
        val activity = start()
        assertTrue(activity.waitFor("How do you describe yourself?"))
        val fetched = posted("/gw/ui/getnextnquestions")
        assertTrue(fetched.map { it.body }.toString(), fetched.any { it.body["question_screen_id"] == "question_screen_1" && it.body["number_of_questions"] == "3" })
    }

    @Test
    fun backOnTheSecondQuestionShowsTheFirst() {
        val activity = start()
        assertTrue(activity.waitFor("How do you describe yourself?"))
        activity.tap("Calm")
        activity.tap("Next")
        assertTrue(activity.waitFor("What are you looking for?"))
        activity.tap("Back")
        assertTrue(StartSupport.screenTexts(activity).toString(), activity.waitFor("How do you describe yourself?"))
    }

    @Test
    fun infoScreenShowsItsPointsAndContinuesToTheEmailScreen() {
        atStep(3)
        val activity = start()
        assertTrue(activity.waitFor("Almost there"))
        assertTrue(StartSupport.screenTexts(activity).containsAll(listOf("Add your email", "Add photos", "Verify yourself")))
        activity.tap("Continue")
        assertTrue(StartSupport.screenTexts(activity).toString(), activity.waitFor("Your email"))
        assertTrue(posted("/gw/api/acknowledgeinfo").isNotEmpty())
    }

    @Test
    fun loungeShowsTheApplicationStatus() {
        atStep(8)
        val activity = start()
        assertTrue(activity.waitFor("Welcome to the lounge"))
        assertTrue(StartSupport.screenTexts(activity).toString(), activity.waitFor("Your application is in review"))
    }

    @Test
    fun notificationLinkOpensTheLinkedScreen() {
        val activity = start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("link", "juleo://screen/lounge"))
        assertTrue(StartSupport.screenTexts(activity).toString(), activity.waitFor("Welcome to the lounge"))
        assertTrue(posted("/gw/ui/getnextscreen").any { it.body["deep_link"] == "juleo://screen/lounge" })
    }

    @Test
    fun headerButtonOpensItsBottomSheet() {
        atStep(2)
        val activity = start()
        assertTrue(activity.waitFor("How often do you travel?"))
        activity.tap("Why?")
        assertTrue(allTexts().toString(), StartSupport.idleUntil(10_000) { allTexts().contains("Travel plans help us suggest events near you.") })
    }

    @Test
    fun settingsButtonStartsTheAppsSettingsPage() {
        atStep(2)
        val activity = start()
        assertTrue(activity.waitFor("How often do you travel?"))
        activity.tap("Settings")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started?.action)
        assertEquals("package:" + activity.packageName, started?.data.toString())
    }
}
