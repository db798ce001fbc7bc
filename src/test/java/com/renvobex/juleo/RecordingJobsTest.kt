package com.renvobex.juleo

import android.app.Activity
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.startAt
import com.renvobex.juleo.start.StartSupport.startedForResult
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        StartSupport.endActivities()
        CameraStandIn.clip = null
        backend.stop()
    }

    /** A small file standing for what the camera or microphone records. */
    private fun clip(name: String): java.io.File =
        java.io.File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(2048) { (it % 251).toByte() }) }

    /** The last submission to [path] names the object uploaded with [expected]'s bytes and the questions asked. */
    private fun assertSubmitted(path: String, expected: java.io.File, questionIds: String) {
        assertTrue(StartSupport.idleUntil(30_000) { backend.submissions().any { it.path == path } })
        val body = backend.submissions().last { it.path == path }.body
        assertEquals(questionIds, body["question_ids"])
        assertTrue(expected.readBytes().contentEquals(backend.s3Object("juleo-standin-uploads", body["url"] as String)))
    }

    /** Waits for one of the [questions]: they run on the wall clock, so a slow machine may be past the first. */
    private fun showsAQuestion(vararg questions: String) =
        assertTrue("no question in ${StartSupport.windowTexts()}", StartSupport.idleUntil { StartSupport.windowTexts().any { it in questions } })

    /** Starts at the rapid fire step and records the answers; returns on the preview. */
    private fun recordRapidFire(): Activity {
        val activity = startAt(backend, phone, "rapid_fire", "Start rapid fire")
        CameraStandIn.clip = clip("rapid_fire_clip.mp4")
        tap("Start rapid fire")
        shows("Record")
        tap("Record")
        showsAQuestion("Tea or coffee?", "Mountains or sea?")
        shows("Submit video", 30_000)
        // The camera closes once the recording is saved.
        assertFalse(StartSupport.screenTexts(activity).contains("Answer on camera"))
        return activity
    }

    @Test
    fun rapidFireFromTheStartRecordsUploadsAndSubmits() {
        val activity = recordRapidFire()
        val step = backend.user(phone).step
        tap("Submit video")
        assertSubmitted("/gw/api/submitrapidfireurl", CameraStandIn.clip!!, "rf_q1,rf_q2")
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        shows("Start voice rapid fire")
    }

    @Test
    fun rapidFireWithNothingRecordedUploadsNothing() {
        val activity = startAt(backend, phone, "rapid_fire", "Start rapid fire")
        tap("Start rapid fire")
        shows("Record")
        tap("Record")
        // The camera gives no frames: the recording finalizes with an error, the camera closes on the intro.
        assertTrue(StartSupport.idleUntil(30_000) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Something went wrong" })
        assertTrue(StartSupport.idleUntil { !StartSupport.screenTexts(activity).contains("Answer on camera") })
        assertTrue(StartSupport.screenTexts(activity).contains("Start rapid fire"))
        assertTrue(backend.submissions().none { it.path == "/gw/api/s3credentials" || it.path == "/gw/api/submitrapidfireurl" })
    }

    @Test
    fun videoPlayerPlaysTheRecordedRapidFire() {
        val activity = recordRapidFire()
        tap("Watch your video")
        shows("Rapid fire answers")
        val player = views(activity.window.decorView).filterIsInstance<androidx.media3.ui.PlayerView>().single().player!!
        // The player was handed the recording and prepared to play it.
        assertEquals(java.io.File(activity.filesDir, "rapid_fire_video.mp4").path, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        // Prepared: idle again only with the error Robolectric's missing decoder gives.
        assertTrue(StartSupport.idleUntil { player.playbackState != androidx.media3.common.Player.STATE_IDLE || player.playerError != null })
        tap("Mute")
        assertEquals(0f, player.volume)
        shows("Unmute")
        StartSupport.idleUntil(1_000) { false } // the screen's tap guard (500 ms) clears
        tap("Close")
        assertTrue(StartSupport.idleUntil { views(activity.window.decorView).none { it is androidx.media3.ui.PlayerView } })
    }

    @Test
    fun photoFromTheCameraIsCroppedAndUploaded() {
        val activity = startAt(backend, phone, "media", "Take a photo")
        val step = backend.user(phone).step
        tap("Take a photo")
        val camera = startedForResult(activity)
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.action)

        // The camera app writes a 40x40 photo to the file the app's provider shares (files/media).
        val output = camera.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        java.io.File(activity.filesDir, "media/" + output.lastPathSegment).outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, android.content.Intent())
        shows("Crop your photo")
        tap("Use photo")
        StartSupport.idleUntil(2_000) { false }
        tap("Upload")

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
        val activity = startAt(backend, phone, "audio_rapid_fire", "Start voice rapid fire")
        val step = backend.user(phone).step
        tap("Start voice rapid fire")
        shows("Record my answers")
        tap("Record my answers")
        showsAQuestion("Early bird or night owl?", "City or village?")
        // The microphone fills the file the app's MediaRecorder records into (Robolectric's records nothing).
        val voice = clip("voice.mp3").copyTo(java.io.File(activity.filesDir, "rapid_fire_audio.mp3"), overwrite = true)
        shows("Submit audio", 30_000)
        // The recorder closes once the recording is saved.
        assertFalse(StartSupport.screenTexts(activity).contains("Answer out loud"))
        tap("Submit audio")
        assertSubmitted("/gw/api/submitaudiourl", voice, "arf_q1,arf_q2")
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        shows("Start video KYC")
    }

    @Test
    fun audioRapidFireAsksForTheMicrophoneBeforeRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO)
        val activity = startAt(backend, phone, "audio_rapid_fire", "Start voice rapid fire")
        tap("Start voice rapid fire")
        var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
        assertTrue(StartSupport.idleUntil { shadowOf(activity).lastRequestedPermission?.also { asked = it } != null })
        assertEquals(listOf(android.Manifest.permission.RECORD_AUDIO), asked!!.requestedPermissions.toList())
        assertFalse(StartSupport.screenTexts(activity).contains("Record my answers"))
        // Allowed, the recorder opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(asked!!.requestCode, asked!!.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        shows("Record my answers")
    }

    @Test
    fun videoKycFromTheStartRecordsUploadsAndSubmits() {
        val activity = startAt(backend, phone, "video_kyc", "Start video KYC")
        CameraStandIn.clip = clip("kyc_clip.mp4")
        tap("Start video KYC")
        shows("Start KYC recording")
        tap("Start KYC recording")
        showsAQuestion("Say your full name", "Say today's date")
        shows("Submit KYC video", 30_000)
        assertFalse(StartSupport.screenTexts(activity).contains("Record your video KYC"))
        tap("Submit KYC video")
        assertSubmitted("/gw/api/submitapplicationvideokyc", CameraStandIn.clip!!, "kyc_q1,kyc_q2")
    }
}
