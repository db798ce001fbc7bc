package com.renvobex.juleo.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.renvobex.juleo.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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

    fun composeRoots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [view] and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** The texts the activity's composition shows, in layout order. */
    fun screenTexts(activity: Activity): List<String> =
        composeRoots(activity.window.decorView).flatMap { root ->
            root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { it.texts() }
        }.filter { it.isNotBlank() }

    /** Every window's root view: the activities' and those a sheet or dialog adds, oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /** The semantics nodes of every window's composition, unmerged, in window and layout order. */
    private fun windowNodes(): List<SemanticsNode> =
        windows().flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /** The texts every window shows (sheets and dialogs too), in window and layout order. */
    fun windowTexts(): List<String> = windowNodes().flatMap { it.texts() }.filter { it.isNotBlank() }

    /** Waits until a window shows a text holding [text]. */
    fun waitFor(text: String, timeoutMs: Long = 60_000): Boolean = idleUntil(timeoutMs) { windowTexts().any { it.contains(text) } }

    /** Fails unless a window comes to show a text holding [text]. */
    fun shows(text: String, timeoutMs: Long = 60_000) = assertTrue("no '$text' in ${windowTexts()}", waitFor(text, timeoutMs))

    /**
     * Taps the node showing [text] (else the one whose text or description holds it) in any window, the
     * topmost where several do, climbing to its clickable parent as a finger would.
     */
    fun tap(text: String) {
        val nodes = windowNodes()
        var node: SemanticsNode? = nodes.lastOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
            ?: nodes.last { n -> n.texts().any { it.contains(text) } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil(500) { false }
    }

    /** The text fields of every window, in window and layout order. */
    fun textFields(): List<SemanticsNode> = windowNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** Types [text] into [field] (the first text field unless named). */
    fun type(text: String, field: SemanticsNode = textFields().first()) {
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idleUntil(300) { false }
    }

    /** Where [step] stands in the stand-in's onboarding flow (stubs/backend/data/flow.json "steps"). */
    fun stepIndex(step: String): Int =
        Regex("\"steps\"\\s*:\\s*\\[([^]]*)]").find(File("stubs/backend/data/flow.json").readText())!!
            .groupValues[1].split(",").map { it.trim().trim('"') }.indexOf(step)

    private val launched = mutableListOf<ActivityController<*>>()

    /** Starts [type] (with [intent]) as Android does, through create, start and resume; [endActivities] ends it. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup()

    /**
     * Ends what [launch] started, newest first, as Android ends an activity (pause, stop, destroy, from the
     * state it is in), then runs the main looper out. Robolectric drops the looper's queue between tests, and
     * a frame left in it would keep the next test's composition waiting for it.
     */
    fun endActivities() {
        launched.asReversed().forEach { it.close() }
        launched.clear()
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
    }

    /** Starts MainActivity with the signed-in [phone] at [step] of flow.json and waits for [text] on screen. */
    fun startAt(backend: BackendStandIn, phone: String, step: String, text: String): Activity {
        backend.user(phone).step = stepIndex(step)
        val activity = launch(MainActivity::class.java).get()
        shows(text, 30_000)
        return activity
    }

    /** The intent [parent] starts an activity for a result with, once it does. */
    fun startedForResult(parent: Activity): Intent {
        var started: Intent? = null
        assertTrue(idleUntil { shadowOf(parent).nextStartedActivityForResult?.intent?.also { started = it } != null })
        return started!!
    }

    /** Starts the activity [parent] started for a result, with that intent. */
    @Suppress("UNCHECKED_CAST")
    fun follow(parent: Activity): Pair<Activity, Intent> {
        val started = startedForResult(parent)
        val type = Class.forName(started.component!!.className) as Class<Activity>
        return launch(type, started).get() to started
    }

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
