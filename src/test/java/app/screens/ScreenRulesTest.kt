package app.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.renvobex.juleo.MainActivity
import com.renvobex.juleo.models.dataModels.screens.MediaPickerScreenModel
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.composeRoots
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.waitFor
import com.squareup.moshi.Moshi
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import stubs.backend.BackendStandIn

/**
 * The rules of the Kotlin screen lambdas that a job rests on (crop bounds, footer checklist
 * toggle, permission results, photo selection), each through the screen that runs it.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {
    private var backend: BackendStandIn? = null
    private val phone = "+919800000091"

    @After
    fun stop() { StartSupport.endActivities(); backend?.stop(); data?.deleteRecursively() }

    private var data: File? = null

    /** Starts the stand-in on a copy of its data with [edits] (file to text change), signed in. */
    private fun startBackend(vararg edits: Pair<String, (String) -> String>): BackendStandIn {
        val dir = Files.createTempDirectory("data").toFile().also { data = it }
        File("stubs/backend/data").copyRecursively(dir)
        for ((name, edit) in edits) File(dir, name).let { it.writeText(edit(it.readText())) }
        return StartSupport.startBackend(dir.path).also { backend = it; StartSupport.signIn(it, phone) }
    }

    private fun open(id: String): Activity = StartSupport.launch(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("link", "juleo://screen/$id")).get()

    /** The clickable node that shows [text], if any. */
    private fun Activity.clickable(text: String) = composeRoots(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        .lastOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** Answers [request] as the system's dialog does, which leaves the activity free to ask again. */
    private fun Activity.answer(request: ShadowActivity.PermissionsRequest, result: Int) {
        Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(this, false)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    private fun posted(path: String) = backend!!.submissions().filter { it.path == path }

    /**
     * Crop bounds (ImageCropScreens.CropScreen): a pan keeps the image covering the frame (a 30x40 frame
     * over a 40x40 image pans at most 10 px), and the confirmed crop is the frame's part of the image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPanStopsAtTheImagesEdgeAndTheCropIsWhatTheFrameShows() {
        // 40x40: a red band 10 px wide on the left, blue elsewhere.
        val image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLUE)
            for (x in 0 until 10) for (y in 0 until 40) setPixel(x, y, Color.RED)
        }
        val model = Moshi.Builder().build().adapter(MediaPickerScreenModel.CroppingScreenModel::class.java).fromJson(
            """{"cropper_width":30,"cropper_height":40,"footer":{"button_2":{"id":"crop_done","title":{"text":"Use photo"},
               "properties":{"title":{"text":"Use photo"}},"click_action":{"type":"crop_image"}}}}"""
        )!!
        var cropped: ImageBitmap? = null
        val activity = StartSupport.launch(ComponentActivity::class.java).get()
        activity.setContent { CropScreen(image, model, { cropped = it }, {}) }
        StartSupport.idleUntil(500) { false }

        // A finger drags the image 100 px to the left.
        val root = activity.window.decorView
        val x = root.width / 2f
        val y = root.height / 3f
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x - i * 10, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, x - 100, y, 0))
        StartSupport.idleUntil(200) { false }

        tap("Use photo")
        assertTrue(StartSupport.idleUntil(5_000) { cropped != null })
        val bitmap = cropped!!.asAndroidBitmap()
        assertEquals(30 to 40, bitmap.width to bitmap.height)
        // The frame now starts 10 px into the image: past the red band.
        assertEquals(Color.BLUE, bitmap.getPixel(0, 20))
    }

    /**
     * Footer toggle (InfoScreenKt's footer onChange): a checklist item in the footer holds the button
     * disabled until the user ticks it; ticked, the button's action runs.
     */
    @Test
    fun theFootersChecklistGatesItsButton() {
        startBackend("screens/info_intro.json" to {
            it.replaceFirst("\"footer\": {", """"footer": { "checklist_item": { "unselected_properties": { "title": { "text": "I have read the points" } },
                "selected_properties": { "title": { "text": "I have read the points" } } },""")
        }).user(phone).step = 3
        val activity = StartSupport.launch(MainActivity::class.java).get()
        shows("I have read the points")
        // Unticked, the button takes no taps.
        assertTrue(waitFor("Continue") && activity.clickable("Continue") == null)

        tap("I have read the points")
        tap("Continue")
        shows("Your email")
        assertEquals(1, posted("/gw/api/acknowledgeinfo").size)
    }

    /**
     * Permission result (PermissionResultHandler2, the info screen): a refusal that may still be asked
     * again runs neither action (both would move on) and lets the next tap ask again; granted then, the
     * positive action runs.
     */
    @Test
    fun aRefusalThatMayBeAskedAgainRunsNoActionAndTheNextTapAsksAgain() {
        startBackend("screens/device_links.json" to {
            it.replaceFirst("\"items\": [", """"items": [ { "snippet_config": { "snippet_type": "list_item", "id": "contacts" },
              "list_item": { "id": "contacts", "properties": { "title": { "text": "Share my contacts" } },
                "click_action": { "type": "ask_permission", "ask_permission": { "permission_type": "contacts",
                  "positive_action": { "type": "navigate_to_screen", "navigate_to_screen": { "next_screen_id": "email", "next_screen_type": "email_screen", "prefetch": true, "direction": "forward" } },
                  "negative_action": { "type": "navigate_to_screen", "navigate_to_screen": { "next_screen_id": "info_intro", "next_screen_type": "info_screen", "prefetch": true, "direction": "forward" } } } } } },""")
        })
        val activity = open("device_links")
        shows("Share my contacts")
        tap("Share my contacts")
        val first = shadowOf(activity).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), first.requestedPermissions.toList())
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        activity.answer(first, PackageManager.PERMISSION_DENIED)
        StartSupport.idleUntil(2_000) { false }
        assertFalse(StartSupport.screenTexts(activity).contains("How do you describe yourself?"))

        tap("Share my contacts")
        val second = shadowOf(activity).lastRequestedPermission!!
        assertNotSame(first, second)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.answer(second, PackageManager.PERMISSION_GRANTED)
        // Granted, the positive action moves on to the user's next screen (the flow's first question).
        shows("How do you describe yourself?")
    }

    /**
     * Selection (MediaSelectionSync): the upload button waits for the screen's minimum number of
     * photos; below it the button takes no taps.
     */
    @Test
    fun theUploadButtonWaitsForTheMinimumNumberOfPhotos() {
        startBackend("screens/media.json" to {
            it.replaceFirst(Regex("\"minimum_number_of_photos\": *1"), "\"minimum_number_of_photos\": 2")
        }).user(phone).step = 5
        val activity = StartSupport.launch(MainActivity::class.java).get()
        shows("Add a photo")
        fun pick(name: String) {
            tap("Add a photo")
            var picker: Intent? = null
            assertTrue(name, StartSupport.idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { picker = it } != null })
            val image = File(activity.filesDir, name)
            image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(image)))
            StartSupport.idleUntil(2_000) { false }
        }
        pick("first.png")
        shows("Upload")
        assertTrue(activity.clickable("Upload") == null)
        pick("second.png")
        assertTrue("two picked", StartSupport.idleUntil(5_000) { activity.clickable("Upload") != null })
    }
}
