package app.screens

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.renvobex.juleo.MainActivity
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import stubs.backend.BackendStandIn
import java.io.File
import java.nio.file.Files

/**
 * Issue 10: the rules of the screens' Java effects that a job rests on (status bar colour, response
 * sync, permission requests), each through the screen that runs it, from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenJavaRulesTest {
    private var backend: BackendStandIn? = null
    private val phone = "+919800000092"

    @After
    fun stop() { backend?.stop(); data?.deleteRecursively() }

    private var data: File? = null

    /** Starts the stand-in on a copy of its data with [edits] (file to text change), signed in at [step]. */
    private fun startAt(step: Int, vararg edits: Pair<String, (String) -> String>): Activity {
        val dir = Files.createTempDirectory("data").toFile().also { data = it }
        File("stubs/backend/data").copyRecursively(dir)
        for ((name, edit) in edits) File(dir, name).let { it.writeText(edit(it.readText())) }
        backend = StartSupport.startBackend(dir.path).also { StartSupport.signIn(it, phone); it.user(phone).step = step }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every window's root view (the activity's and those a sheet or dialog adds). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun nodes() = windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun waitFor(text: String) = StartSupport.idleUntil(60_000) { texts().any { it.contains(text) } }

    /** Taps the clickable node that shows [text], as a user's finger would. */
    private fun tap(text: String) {
        nodes().last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartSupport.idleUntil(500) { false }
    }

    /**
     * Status bar colour (QuestionStatusBarColorEffect): the question screen's colour, the auxiliary
     * screen's while it shows, the question screen's again once it is closed.
     */
    @Test
    fun theStatusBarTakesTheQuestionScreensColourAndTheAuxiliaryScreensWhileItShows() {
        val activity = startAt(1, "screens/question_screen_2.json" to {
            it.replaceFirst("\"question_screen\": {", """"question_screen": { "status_bar_color": { "type": "wine", "tint": "100" },""")
                .replaceFirst("\"auxiliary_screen\": {", """"auxiliary_screen": { "status_bar_color": { "type": "green", "tint": "20" },""")
        })
        val question = ColorDecoder("100", "wine").color.toArgb()
        val auxiliary = ColorDecoder("20", "green").color.toArgb()
        assertTrue(texts().toString(), waitFor("What are you looking for?"))
        assertTrue(Integer.toHexString(activity.window.statusBarColor), StartSupport.idleUntil(5_000) { activity.window.statusBarColor == question })
        tap("Why these options?")
        assertTrue(texts().toString(), waitFor("How matching works"))
        assertTrue(Integer.toHexString(activity.window.statusBarColor), StartSupport.idleUntil(5_000) { activity.window.statusBarColor == auxiliary })
        activity.onBackPressed()
        assertTrue(texts().toString(), StartSupport.idleUntil(5_000) { texts().none { it == "How matching works" } })
        assertTrue(Integer.toHexString(activity.window.statusBarColor), StartSupport.idleUntil(5_000) { activity.window.statusBarColor == question })
    }

    /**
     * Response sync (InfoScreenResponseSync, then the email screen's StatusBarColorUpdate2): the info
     * screen's prefetched next screen is handed to the shared response holder, and the email screen is
     * drawn from it without asking the backend for it again.
     */
    @Test
    fun theNextScreenIsDrawnFromTheResponseTheInfoScreenPrefetched() {
        startAt(3)
        assertTrue(waitFor("Almost there"))
        val before = backend!!.submissions().size
        tap("Continue")
        assertTrue(texts().toString(), waitFor("Your email"))
        StartSupport.idleUntil(2_000) { false }
        val after = backend!!.submissions().drop(before)
        assertEquals(after.map { it.path + " " + it.body }.toString(), 1, after.count { it.path.startsWith("/gw/ui/") })
    }

    /**
     * Permission request (MultiPermissionRequester, the question screen): an action behind a permission
     * the app lacks asks for it first, and runs once it is granted.
     */
    @Test
    fun theQuestionScreenAsksForAnActionsPermissionBeforeRunningIt() {
        val activity = startAt(1, "screens/question_screen_2.json" to {
            val screen = JSONObject(it)
            val item = screen.getJSONObject("question_screen").getJSONObject("body").getJSONObject("bottom_list_item")
            item.put("click_action", JSONObject().put("type", "ask_permission").put("ask_permission",
                JSONObject().put("permission_type", "contacts").put("positive_action", item.getJSONObject("click_action"))))
            screen.toString()
        })
        assertTrue(waitFor("What are you looking for?"))
        tap("Why these options?")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request?.requestedPermissions?.toList())
        assertTrue(texts().none { it == "How matching works" })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(request!!.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(texts().toString(), waitFor("How matching works"))
    }
}
