package co.belrabex.hyperkyc.utils.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.belrabex.hyperkyc.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File

/** Runs the block on each of the views. */
fun withViews(vararg views: View, block: View.() -> Unit) = views.forEach { it.block() }

/** Shows the fragment as the activity's content (its fragmentContainer). */
fun FragmentActivity.replaceContent(fragment: Fragment) {
    supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
}

/**
 * Writes the content to dirPath/fileName under the app's files directory and returns the file's
 * path, or null when it cannot be written.
 */
fun saveToInternalStorage(context: Context, dirPath: String, fileName: String, content: String): String? =
    runCatching {
        val dir = File(context.filesDir, dirPath).apply { mkdirs() }
        File(dir, fileName).apply { writeText(content) }.absolutePath
    }.onFailure { context.logError("saveToInternalStorage() failed", it) }.getOrNull()

/** Loads the image at path into the target, which sets it as this view's background. */
fun View.loadBackgroundImage(path: String, target: Target) {
    Picasso.get().load(path).into(target)
}

/** Starts the loader animation, repeating until the view is hidden. */
fun LottieAnimationView.setLoadingAnim() {
    repeatCount = LottieDrawable.INFINITE
    playAnimation()
}

/** Tints every layer of the animation with the colour (a hex string); an invalid colour is ignored. */
fun LottieAnimationView.updateColor(color: String) {
    val parsed = runCatching { Color.parseColor(color) }.getOrNull() ?: return
    addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) { PorterDuffColorFilter(parsed, PorterDuff.Mode.SRC_ATOP) }
}

/** Whether the device has a WebView, which the web-core flow runs in. */
fun Context.getIsWebCoreSupported(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
