package com.renvobex.juleo

import android.app.Activity
import android.content.Intent
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/**
 * Calling an API on tap, from the start: a tapped item calls its API and the screen the reply names shows; a screen's
 * polling action asks its endpoint at the interval until the expiry. The stand-in's api_jobs screen
 * (a lounge screen, opened by its link) carries both.
 */
@RunWith(RobolectricTestRunner::class)
class ApiJobsTest {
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

    private fun openApiJobs(): Activity = StartSupport.launch(
        MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("link", "juleo://screen/api_jobs")
    ).get()

    private fun posted(path: String) = backend.submissions().filter { it.path == path }

    @Test
    fun tappedItemCallsItsApiAndTheRepliedScreenShows() {
        backend.user(phone).step = 3
        val activity = openApiJobs()
        shows("Confirm my slot")
        tap("Confirm my slot")
        shows("Your email")
        assertEquals(listOf("slot_1"), posted("/gw/api/confirmslot").map { it.body["post_data"] })
    }

    @Test
    fun pollingAsksAtItsIntervalAndStopsAtExpiry() {
        val activity = openApiJobs()
        shows("Your slot")
        StartSupport.idleUntil(4_000) { false }
        val polls = posted("/gw/api/poll")
        // 2000 ms expiry at a 400 ms interval: at most six asks (at 0, 400, ... 2000 ms; fewer on a slow looper), each with the post data.
        assertTrue(polls.size.toString(), polls.size in 2..6)
        assertTrue(polls.all { it.body["post_data"] == "application_status" })
        StartSupport.idleUntil(2_000) { false }
        assertEquals(polls.size, posted("/gw/api/poll").size)
    }
}
