package com.renvobex.juleo

import android.app.Activity
import com.renvobex.juleo.service.notification.NotificationService
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.idleUntil
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.stepIndex
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.type
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendStandIn

/** Start-up and account jobs, each run from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun startBackend() { backend = StartSupport.startBackend() }

    @After
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    private fun start() {
        // Frames wait for the clock (idleUntil's 16 ms steps). Otherwise each vsync request of an endless animation
        // (a focused text field's cursor) moves the clock a frame on and posts the next frame as due at once, and
        // the main looper never gets idle (ShadowLooper.idleMainLooper never returns).
        ShadowChoreographer.setPaused(true); ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = StartSupport.launch(MainActivity::class.java).get() }

    /** Lets [ms] of the main looper's clock pass. */
    private fun step(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Lets [ms] of the main looper's clock pass (the walkthrough drops taps within a second of the last). */
    private fun pause(ms: Long) = step(ms)

    private fun toLogin() {
        start()
        shows("Meet people who want what you want")
        repeat(6) { tap("Get started"); pause(1100) }
        shows("What's your number?")
    }

    @Test
    fun walkthroughCarouselLeadsToLogin() {
        start()
        shows("Meet people who want what you want")
        tap("Get started")
        shows("Tell us about yourself")
        repeat(5) { pause(1100); tap("Get started") }
        shows("What's your number?")
    }

    @Test
    fun logInWithPhoneAndOtp() {
        toLogin()
        type("9800000021")
        tap("Send code")
        shows("Enter the code")
        val phone = "+91 9800000021" // as SendOtpAction sends it: prefix, space, digits
        assertTrue(idleUntil(10_000) { backend.otpFor(phone) != null })
        val code = backend.otpFor(phone)!!
        type(if (code == "000000") "111111" else "000000")
        shows("That code is not right")
        // The resend button takes the timer's place when its 30 s (counted by a composition delay, in real time) are up.
        assertTrue(idleUntil(45_000) { StartSupport.screenTexts(activity).contains("Resend code") })
        tap("Resend code")
        shows("Resend code in")
        type(code)
        shows("How do you describe yourself?")
    }

    /** A signed-in user whose next onboarding step is [step] (the stand-in's flow.json order). */
    private fun signedInAt(step: String) {
        StartSupport.signIn(backend, PHONE)
        backend.user(PHONE).step = stepIndex(step)
        start()
    }

    @Test
    fun submitEmail() {
        signedInAt("email")
        shows("Your email")
        type("ana@example.com")
        tap("Continue")
        assertTrue(idleUntil(20_000) { backend.user(PHONE).email == "ana@example.com" })
        shows("Add your photos")
    }

    @Test
    fun logOutFromTheLounge() {
        signedInAt("lounge")
        shows("Your application is in review")
        tap("Log out")
        shows("Meet people who want what you want")
        assertTrue(idleUntil { backend.submissions().any { it.path == "/gw/api/logout" } })
    }

    @Test
    fun deleteAccountFromTheLounge() {
        signedInAt("lounge")
        shows("Delete account")
        tap("Delete account")
        assertTrue(idleUntil(20_000) { backend.user(PHONE) == null })
        shows("Meet people who want what you want")
    }

    @Test
    fun acceptCodeOfConduct() {
        signedInAt("info_intro")
        shows("Accept the code of conduct")
        tap("Accept the code of conduct")
        // Accepted, the app asks for the user's next step (the stand-in keeps the user at this one).
        assertTrue(idleUntil { backend.submissions().map { it.path }.let { it.indexOf("/gw/api/acceptcodeofconduct") in 0 until it.lastIndexOf("/gw/ui/getnextscreen") } })
    }

    @Test
    fun submitApplication() {
        signedInAt("info_intro")
        shows("Submit my application")
        tap("Submit my application")
        shows("Your email")
        assertTrue(backend.submissions().any { it.path == "/gw/api/submitapplication" })
    }

    @Test
    fun newPushTokenIsSubmitted() {
        signedInAt("lounge")
        shows("Your application is in review")
        Robolectric.buildService(NotificationService::class.java).create().get().onNewToken("fcm-token-1")
        assertTrue(idleUntil(20_000) { backend.submissions().any { it.path == "/gw/api/submitfcmtoken" && it.body.values.contains("fcm-token-1") } })
    }

    private companion object { const val PHONE = "+919800000031" }
}
