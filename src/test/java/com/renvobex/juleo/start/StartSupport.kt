package com.renvobex.juleo.start

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendStandIn
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * What the start needs around the app under Robolectric: the backend stand-in with the app's BASE_URL
 * preference pointing at it, a signed-in session, waiting on the main looper, and what a screen shows.
 */
object StartSupport {

    private val prefs
        get() = RuntimeEnvironment.getApplication()
            .getSharedPreferences("default_prefs", Context.MODE_PRIVATE)

    /**
     * Starts the backend stand-in on a free port and points the app's BASE_URL preference at it. The
     * device gets what a real one has and Robolectric leaves out: an ANDROID_ID; and its address is
     * the loopback one (the stand-in world has no outside network to look the public IP up on).
     */
    fun startBackend(dataDir: String = "stubs/backend/data"): BackendStandIn {
        val backend = BackendStandIn.start(0, dataDir)
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device-1")
        prefs.edit().putString("BASE_URL", backend.baseUrl()).putString("device_ip", "127.0.0.1").commit()
        return backend
    }

    /** Signs [phone] in through the stand-in's OTP endpoints and stores the session as the app keeps it. */
    fun signIn(backend: BackendStandIn, phone: String) {
        val sent = post(backend.baseUrl() + "auth/sendotp", """{"phone_number":"$phone"}""")
        val session = Regex("\"preAuthSessionId\"\\s*:\\s*\"([^\"]+)\"").find(sent.body)!!.groupValues[1]
        val device = Regex("\"deviceId\"\\s*:\\s*\"([^\"]+)\"").find(sent.body)!!.groupValues[1]
        val verified = post(
            backend.baseUrl() + "auth/verify",
            """{"preAuthSessionId":"$session","deviceId":"$device","userInputCode":"${backend.otpFor(phone)}"}"""
        )
        prefs.edit()
            .putString("KEY_ACCESS_TOKEN", verified.headers["st-access-token"])
            .putString("KEY_REFRESH_TOKEN", verified.headers["st-refresh-token"])
            .commit()
    }

    class Reply(val body: String, val headers: Map<String, String>)

    private fun post(url: String, json: String): Reply {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        val headers = connection.headerFields.filterKeys { it != null }.mapKeys { it.key.lowercase() }.mapValues { it.value.first() }
        return Reply(body, headers)
    }

    /**
     * Runs the main looper a frame (16 ms of its clock) at a time until [done] holds; network replies
     * arrive on other threads meanwhile, animations and transitions move on with the clock. [timeoutMs]
     * is looper time, so a busy machine gets as many frames as a quiet one; the wall clock caps it at
     * four times that.
     */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 4 * timeoutMs
        var looperMs = 0L
        while (looperMs < timeoutMs && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            looperMs += 16
            if (done()) return true
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        return done()
    }

    private fun composeRoots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts the activity's composition shows, in layout order. */
    fun screenTexts(activity: Activity): List<String> =
        composeRoots(activity.window.decorView).flatMap { root ->
            root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
                (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                    (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
                    (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
            }
        }.filter { it.isNotBlank() }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics). */
    fun savePng(activity: Activity, file: File): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
