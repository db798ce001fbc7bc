package com.renvobex.juleo

import android.app.Activity
import android.os.Looper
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.camera.CameraStandIn

/**
 * Recording and media jobs from the start: a signed-in user whose current step (the stand-in's
 * flow.json) is the screen in question starts MainActivity, records or picks, and the result is
 * uploaded and submitted through the app's own code.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingJobsTest {
    private lateinit var backend: BackendStandIn
    private val phone = "+919800000091"

    @Before
    fun start() {
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, phone)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun stop() {
        CameraStandIn.clip = null
        backend.stop()
    }

    /** Starts MainActivity with the user at [step] of flow.json and waits for [text] on screen. */
    private fun startAt(step: String, text: String): Activity {
        backend.user(phone).step = stepIndex(step)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(StartSupport.screenTexts(activity).toString(),
            StartSupport.idleUntil(30_000) { StartSupport.screenTexts(activity).any { it.contains(text) } })
        return activity
    }

    private fun stepIndex(step: String): Int =
        Regex("\"steps\"\\s*:\\s*\\[([^]]*)]").find(java.io.File("stubs/backend/data/flow.json").readText())!!
            .groupValues[1].split(",").map { it.trim().trim('"') }.indexOf(step)

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the clickable node showing [text] (or holding a node that shows it). */
    private fun tap(activity: Activity, text: String) {
        val nodes = roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        val node = nodes.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true)
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A small file standing for what the camera or microphone records. */
    private fun clip(name: String): java.io.File =
        java.io.File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(2048) { (it % 251).toByte() }) }

    private fun shows(activity: Activity, text: String, timeoutMs: Long = 20_000): Boolean =
        StartSupport.idleUntil(timeoutMs) { StartSupport.screenTexts(activity).any { it.contains(text) } }

    /** The last submission to [path] names the object uploaded with [expected]'s bytes and the questions asked. */
    private fun assertSubmitted(path: String, expected: java.io.File, questionIds: String) {
        assertTrue(StartSupport.idleUntil(30_000) { backend.submissions().any { it.path == path } })
        val body = backend.submissions().last { it.path == path }.body
        assertEquals(questionIds, body["question_ids"])
        assertTrue(expected.readBytes().contentEquals(backend.s3Object("juleo-standin-uploads", body["url"] as String)))
    }

    /** Starts at the rapid fire step and records the answers; returns on the preview. */
    private fun recordRapidFire(): Activity {
        val activity = startAt("rapid_fire", "Start rapid fire")
        CameraStandIn.clip = clip("rapid_fire_clip.mp4")
        tap(activity, "Start rapid fire")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Record"))
        tap(activity, "Record")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Tea or coffee?"))
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Submit video", 30_000))
        // The camera closes once the recording is saved.
        assertFalse(StartSupport.screenTexts(activity).contains("Answer on camera"))
        return activity
    }

    @Test
    fun rapidFireFromTheStartRecordsUploadsAndSubmits() {
        val activity = recordRapidFire()
        val step = backend.user(phone).step
        tap(activity, "Submit video")
        assertSubmitted("/gw/api/submitrapidfireurl", CameraStandIn.clip!!, "rf_q1,rf_q2")
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Start voice rapid fire"))
    }

    @Test
    fun rapidFireWithNothingRecordedUploadsNothing() {
        val activity = startAt("rapid_fire", "Start rapid fire")
        tap(activity, "Start rapid fire")
        assertTrue(shows(activity, "Record"))
        tap(activity, "Record")
        // The camera gives no frames: the recording finalizes with an error, the camera closes on the intro.
        assertTrue(StartSupport.idleUntil(30_000) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Something went wrong" })
        assertTrue(StartSupport.idleUntil { !StartSupport.screenTexts(activity).contains("Answer on camera") })
        assertTrue(StartSupport.screenTexts(activity).contains("Start rapid fire"))
        assertTrue(backend.submissions().none { it.path == "/gw/api/s3credentials" || it.path == "/gw/api/submitrapidfireurl" })
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun videoPlayerPlaysTheRecordedRapidFire() {
        val activity = recordRapidFire()
        tap(activity, "Watch your video")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Rapid fire answers"))
        val player = views(activity.window.decorView).filterIsInstance<androidx.media3.ui.PlayerView>().single().player!!
        // The player was handed the recording and prepared to play it.
        assertEquals(java.io.File(activity.filesDir, "rapid_fire_video.mp4").path, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        // Prepared: idle again only with the error Robolectric's missing decoder gives.
        assertTrue(StartSupport.idleUntil { player.playbackState != androidx.media3.common.Player.STATE_IDLE || player.playerError != null })
        tap(activity, "Mute")
        assertEquals(0f, player.volume)
        assertTrue(shows(activity, "Unmute"))
        StartSupport.idleUntil(1_000) { false } // the screen's tap guard (500 ms) clears
        tap(activity, "Close")
        assertTrue(StartSupport.idleUntil { views(activity.window.decorView).none { it is androidx.media3.ui.PlayerView } })
    }

    @Test
    fun photoFromTheCameraIsCroppedAndUploaded() {
        val activity = startAt("media", "Take a photo")
        val step = backend.user(phone).step
        tap(activity, "Take a photo")
        var camera: android.content.Intent? = null
        assertTrue(StartSupport.idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { camera = it } != null })
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera!!.action)

        // The camera app writes a 40x40 photo to the file the app's provider shares (files/media).
        val output = camera!!.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        java.io.File(activity.filesDir, "media/" + output.lastPathSegment).outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, android.content.Intent())
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Crop your photo"))
        tap(activity, "Use photo")
        StartSupport.idleUntil(2_000) { false }
        tap(activity, "Upload")

        assertTrue(StartSupport.idleUntil(30_000) { backend.submissions().any { it.path == "/gw/api/submitimageurl" } })
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        // What went up is the crop: the 30x40 frame over the 40x40 photo, not the photo itself.
        val key = backend.submissions().last { it.path == "/gw/api/submitimageurl" }.body["image_urls"] as String
        val bytes = backend.s3Object("juleo-standin-uploads", key)!!
        val uploaded = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(30 to 40, uploaded.width to uploaded.height)
    }

    @Test
    fun audioRapidFireFromTheStartRecordsUploadsAndSubmits() {
        val activity = startAt("audio_rapid_fire", "Start voice rapid fire")
        val step = backend.user(phone).step
        tap(activity, "Start voice rapid fire")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Record my answers"))
        tap(activity, "Record my answers")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Early bird or night owl?") || shows(activity, "City or village?"))
        // The microphone fills the file the app's MediaRecorder records into (Robolectric's records nothing).
        val voice = clip("voice.mp3").copyTo(java.io.File(activity.filesDir, "rapid_fire_audio.mp3"), overwrite = true)
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Submit audio", 30_000))
        // The recorder closes once the recording is saved.
        assertFalse(StartSupport.screenTexts(activity).contains("Answer out loud"))
        tap(activity, "Submit audio")
        assertSubmitted("/gw/api/submitaudiourl", voice, "arf_q1,arf_q2")
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Start video KYC"))
    }

    @Test
    fun audioRapidFireAsksForTheMicrophoneBeforeRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO)
        val activity = startAt("audio_rapid_fire", "Start voice rapid fire")
        tap(activity, "Start voice rapid fire")
        var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
        assertTrue(StartSupport.idleUntil { shadowOf(activity).lastRequestedPermission?.also { asked = it } != null })
        assertEquals(listOf(android.Manifest.permission.RECORD_AUDIO), asked!!.requestedPermissions.toList())
        assertFalse(StartSupport.screenTexts(activity).contains("Record my answers"))
        // Allowed, the recorder opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(asked!!.requestCode, asked!!.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Record my answers"))
    }

    @Test
    fun videoKycFromTheStartRecordsUploadsAndSubmits() {
        val activity = startAt("video_kyc", "Start video KYC")
        CameraStandIn.clip = clip("kyc_clip.mp4")
        tap(activity, "Start video KYC")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Start KYC recording"))
        tap(activity, "Start KYC recording")
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Say your full name"))
        assertTrue(StartSupport.screenTexts(activity).toString(), shows(activity, "Submit KYC video", 30_000))
        assertFalse(StartSupport.screenTexts(activity).contains("Record your video KYC"))
        tap(activity, "Submit KYC video")
        assertSubmitted("/gw/api/submitapplicationvideokyc", CameraStandIn.clip!!, "kyc_q1,kyc_q2")
    }
}
