package com.renvobex.juleo

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.messaging.RemoteMessage
import com.renvobex.juleo.service.notification.NotificationService
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.idleUntil
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.type
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendStandIn

/** More account jobs (splash refresh, SMS Retriever, push), each run from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobs2Test {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    private lateinit var controller: ActivityController<MainActivity>
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("default_prefs", Context.MODE_PRIVATE)

    @Before
    fun startBackend() { backend = StartSupport.startBackend() }

    @After
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    private fun start(intent: Intent? = null) {
        // Frames wait for the clock, so a focused text field's cursor does not keep the main looper busy (see AccountJobsTest).
        ShadowChoreographer.setPaused(true); ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        controller = StartSupport.launch(MainActivity::class.java, intent)
        activity = controller.get() }

    private fun step(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun expiredSessionIsRefreshedAtTheStart() {
        StartSupport.signIn(backend, "+919800000041")
        val refresh = prefs.getString("KEY_REFRESH_TOKEN", null)
        backend.expireAccessTokens()
        start()
        shows("How do you describe yourself?")
        assertNotEquals(refresh, prefs.getString("KEY_REFRESH_TOKEN", null))
    }

    @Test
    fun failedRefreshAtTheStartLeadsToTheWalkthrough() {
        StartSupport.signIn(backend, "+919800000042")
        prefs.edit().putString("KEY_REFRESH_TOKEN", "rt-spent").commit() // the stand-in answers 401 to it
        backend.expireAccessTokens()
        start()
        shows("Meet people who want what you want")
        assertNull(prefs.getString("KEY_ACCESS_TOKEN", null)) // the dead session is gone, the next start asks for a login too
    }

    /** From the start to the OTP screen, the code sent to +91 [digits]. */
    private fun toOtp(digits: String): String {
        start()
        shows("Meet people who want what you want")
        repeat(6) { tap("Get started"); step(1100) }
        shows("What's your number?")
        type(digits)
        tap("Send code")
        shows("Enter the code")
        assertTrue(idleUntil(10_000) { backend.otpFor("+91 $digits") != null })
        return backend.otpFor("+91 $digits")!!
    }

    @Test
    fun smsRetrieverFillsAndVerifiesTheCode() {
        val code = toOtp("9800000043")
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your Juleo code is $code\nFA+9qCX9VSu")
        app.sendBroadcast(sms, SmsRetriever.SEND_PERMISSION)
        shows("How do you describe yourself?")
    }

    @Test
    fun pushTokenIssuedBeforeSignInIsSubmittedAtLogin() {
        Robolectric.buildService(NotificationService::class.java).create().get().onNewToken("fcm-early")
        type(toOtp("9800000045"))
        shows("How do you describe yourself?")
        assertTrue(idleUntil { backend.submissions().any { it.path == "/gw/api/submitfcmtoken" && it.body.values.contains("fcm-early") } })
    }

    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!

    /** Delivers a push with [data] to the notification service, as FCM does, and returns the notification it shows. */
    private fun push(vararg data: Pair<String, String>): Notification {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val message = RemoteMessage.Builder("juleo@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }.build()
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(message)
        val id = data.toMap()["id"]!!.toInt()
        assertTrue(idleUntil(10_000) { shadowOf(notifications).getNotification(id) != null })
        return shadowOf(notifications).getNotification(id)
    }

    @Test
    fun pushIsShownAndItsTapOpensTheLinkedScreen() {
        StartSupport.signIn(backend, "+919800000044")
        val shown = push("title" to "You're in", "message" to "Your application was reviewed", "link" to "juleo://screen/lounge", "id" to "7")
        assertEquals("You're in", shown.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notifications.getNotificationChannel(shown.channelId) != null) // Android 8+ drops one on a channel never created
        start(shadowOf(shown.contentIntent).savedIntent)
        shows("Welcome to the lounge")
    }

    @Test
    fun pushTappedWhileTheAppRunsOpensTheLinkedScreen() {
        StartSupport.signIn(backend, "+919800000047")
        start()
        shows("How do you describe yourself?")
        controller.newIntent(shadowOf(push("title" to "You're in", "link" to "juleo://screen/lounge", "id" to "9").contentIntent).savedIntent)
        shows("Welcome to the lounge")
    }

    @Test
    fun aPushLinkOpensItsScreenOnlyOnce() {
        StartSupport.signIn(backend, "+919800000046")
        start(Intent(app, MainActivity::class.java).putExtra("link", "juleo://screen/lounge"))
        shows("Welcome to the lounge")
        controller.pause().stop().destroy()
        start()
        shows("How do you describe yourself?")
    }

    @Test
    fun pushOnAChannelTheAppDoesNotKnowIsShownOnTheDefaultOne() {
        assertEquals("default_channel", push("title" to "Hi", "channelId" to "promotions", "id" to "8").channelId)
        assertTrue(notifications.getNotificationChannel("default_channel") != null)
    }

    @Test
    fun eachPushKeepsItsOwnLink() {
        val first = push("title" to "A", "link" to "juleo://screen/lounge", "id" to "1")
        push("title" to "B", "link" to "juleo://screen/email", "id" to "2")
        assertEquals("juleo://screen/lounge", shadowOf(first.contentIntent).savedIntent.getStringExtra("link"))
    }
}
