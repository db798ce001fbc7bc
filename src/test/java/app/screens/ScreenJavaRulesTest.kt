package app.screens

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.compose.ui.graphics.toArgb
import com.renvobex.juleo.MainActivity
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.windowTexts
import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * The rules of the screens' Java effects that a job rests on (status bar colour, response
 * sync, permission requests), each through the screen that runs it, from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenJavaRulesTest {
    private var backend: BackendStandIn? = null
    private val phone = "+919800000092"

    @After
    fun stop() { StartSupport.endActivities(); backend?.stop(); data?.deleteRecursively() }

    private var data: File? = null

    /** Starts the stand-in on a copy of its data with [edits] (file to text change), signed in at [step]. */
    private fun startAt(step: Int, vararg edits: Pair<String, (String) -> String>): Activity {
        val dir = Files.createTempDirectory("data").toFile().also { data = it }
        File("stubs/backend/data").copyRecursively(dir)
        for ((name, edit) in edits) File(dir, name).let { it.writeText(edit(it.readText())) }
        backend = StartSupport.startBackend(dir.path).also { StartSupport.signIn(it, phone); it.user(phone).step = step }
        return StartSupport.launch(MainActivity::class.java).get()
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
        shows("What are you looking for?")
        assertTrue(Integer.toHexString(activity.window.statusBarColor), StartSupport.idleUntil(5_000) { activity.window.statusBarColor == question })
        tap("Why these options?")
        shows("How matching works")
        assertTrue(Integer.toHexString(activity.window.statusBarColor), StartSupport.idleUntil(5_000) { activity.window.statusBarColor == auxiliary })
        activity.onBackPressed()
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(5_000) { windowTexts().none { it == "How matching works" } })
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
        shows("Almost there")
        val before = backend!!.submissions().size
        tap("Continue")
        shows("Your email")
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
        shows("What are you looking for?")
        tap("Why these options?")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request?.requestedPermissions?.toList())
        assertTrue(windowTexts().none { it == "How matching works" })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(request!!.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shows("How matching works")
    }
}
