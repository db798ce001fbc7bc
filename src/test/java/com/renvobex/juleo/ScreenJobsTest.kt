package com.renvobex.juleo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        org.robolectric.shadows.ShadowLog.stream = System.out
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, "+919800000013")
    }

    @After
    fun stopBackend() = backend.stop()

    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun Activity.waitFor(text: String): Boolean =
        StartSupport.idleUntil(30_000) { StartSupport.screenTexts(this).any { it.contains(text) } }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the clickable node that shows [text], as a user's finger would. */
    private fun Activity.tap(text: String) {
        val node = roots(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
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
}
