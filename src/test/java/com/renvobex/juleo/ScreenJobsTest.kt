package com.renvobex.juleo

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.windowTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * The server-driven screen jobs, run from the start (MainActivity) by a signed-in user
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
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    private val phone = "+919800000013"

    private fun start(intent: Intent? = null): Activity = StartSupport.launch(MainActivity::class.java, intent).get()

    /** Puts the signed-in user on a later step of the stand-in's flow (flow.json "steps"). */
    private fun atStep(step: Int) { backend.user(phone).step = step }

    private fun posted(path: String) = backend.submissions().filter { it.path == path }

    @Test
    fun questionAnswerReachesTheActionsUrlAndTheNextScreenShows() {
        val activity = start()
        shows("How do you describe yourself?")
        tap("Calm")
        tap("Next")
        shows("What are you looking for?")
        val answers = posted("/gw/api/submitresponse")
        assertTrue(answers.map { it.body }.toString(), answers.any { it.body.toString().contains("calm") })
    }

    @Test
    fun theQuestionScreenPrefetchesItsNextQuestions() {
        val activity = start()
        shows("How do you describe yourself?")
        val fetched = posted("/gw/ui/getnextnquestions")
        assertTrue(fetched.map { it.body }.toString(), fetched.any { it.body["question_screen_id"] == "question_screen_1" && it.body["number_of_questions"] == "3" })
    }

    @Test
    fun backOnTheSecondQuestionShowsTheFirst() {
        val activity = start()
        shows("How do you describe yourself?")
        tap("Calm")
        tap("Next")
        shows("What are you looking for?")
        tap("Back")
        shows("How do you describe yourself?")
    }

    @Test
    fun infoScreenShowsItsPointsAndContinuesToTheEmailScreen() {
        atStep(3)
        val activity = start()
        shows("Almost there")
        assertTrue(StartSupport.screenTexts(activity).containsAll(listOf("Add your email", "Add photos", "Verify yourself")))
        tap("Continue")
        shows("Your email")
        assertTrue(posted("/gw/api/acknowledgeinfo").isNotEmpty())
    }

    @Test
    fun loungeShowsTheApplicationStatus() {
        atStep(8)
        val activity = start()
        shows("Welcome to the lounge")
        shows("Your application is in review")
    }

    @Test
    fun notificationLinkOpensTheLinkedScreen() {
        val activity = start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("link", "juleo://screen/lounge"))
        shows("Welcome to the lounge")
        assertTrue(posted("/gw/ui/getnextscreen").any { it.body["deep_link"] == "juleo://screen/lounge" })
    }

    @Test
    fun headerButtonOpensItsBottomSheet() {
        atStep(2)
        val activity = start()
        shows("How often do you travel?")
        tap("Why?")
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(10_000) { windowTexts().contains("Travel plans help us suggest events near you.") })
    }

    @Test
    fun settingsButtonStartsTheAppsSettingsPage() {
        atStep(2)
        val activity = start()
        shows("How often do you travel?")
        tap("Settings")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started?.action)
        assertEquals("package:" + activity.packageName, started?.data.toString())
    }
}
