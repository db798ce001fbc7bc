package com.renvobex.juleo

import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/**
 * The program's start as Android starts it (MainActivity, the launcher) against the backend stand-in:
 * a new user reaches the walkthrough, a signed-in user the screen /gw/ui/getnextscreen names (the
 * stand-in's first step, a question screen).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = StartSupport.startBackend()
    }

    @After
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    private fun firstScreenShows(text: String): List<String> {
        val activity = StartSupport.launch(MainActivity::class.java).get()
        StartSupport.idleUntil(30_000) { StartSupport.screenTexts(activity).any { it.contains(text) } }
        return StartSupport.screenTexts(activity)
    }

    @Test
    fun newUserReachesTheWalkthrough() {
        val texts = firstScreenShows("Meet people who want what you want")
        assertTrue(texts.toString(), texts.any { it.contains("Meet people who want what you want") })
    }

    @Test
    fun signedInUserReachesTheNextScreen() {
        StartSupport.signIn(backend, "+919800000011")
        val texts = firstScreenShows("How do you describe yourself?")
        assertTrue(texts.toString(), texts.any { it.contains("How do you describe yourself?") })
        assertTrue(backend.submissions().any { it.path == "/gw/ui/getnextscreen" })
    }
}
