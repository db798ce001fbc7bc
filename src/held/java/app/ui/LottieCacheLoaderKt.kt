/*
 * Builds Lottie compositions and resized video profiles. loadComposition asks
 * createCompositionTask for a LottieTask and suspends until the task's success or failure listener
 * fires. It then runs loadImages and loadFonts on the IO dispatcher, each only when the
 * composition declares images or fonts. resizeVideoProfile derives a new f_2 whose bitrate comes
 * from BitrateUtil and whose size is the requested one.
 */
package app.ui

import android.content.Context
import android.util.Range
import android.util.Size
import androidx.camera.core.impl.f_2
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.compose.LottieCompositionSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import video.BitrateUtil
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun loadComposition(
    context: Context,
    spec: LottieCompositionSpec,
    imageAssetBaseUrl: String?,
    fontAssetBaseUrl: String?,
    soundsAssetBaseUrl: String?,
    cacheKey: String?
): LottieComposition {

    val job = createCompositionTask(context, spec, cacheKey)

    // Whichever listener fires first resumes the coroutine; a failure rethrows the task's
    // exception to the caller, so the image and font steps never run.
    val composition = suspendCancellableCoroutine<LottieComposition> { continuation ->
        job.addListener { continuation.resume(it) }
        job.addFailureListener { continuation.resumeWithException(it) }
    }

    // Skipped when empty, so compositions without assets never switch dispatchers.
    if (composition.images.isNotEmpty()) {
        withContext(Dispatchers.IO) {
            loadImages(composition, context, imageAssetBaseUrl)
        }
    }

    if (composition.fonts.isNotEmpty()) {
        withContext(Dispatchers.IO) {
            loadFonts(composition, context, fontAssetBaseUrl, soundsAssetBaseUrl)
        }
    }

    return composition
}

fun resizeVideoProfile(profile: f_2, size: Size, range: Range<Int>): f_2 {
    val bitrate = BitrateUtil.scaleBitrate(
        profile.c,
        profile.h,
        profile.h,
        profile.d,
        profile.d,
        size.width,
        profile.e,
        size.height,
        profile.f,
        range
    )
    // Every other argument is taken from profile; only the third slot takes the scaled bitrate,
    // and the fifth and sixth take size.width and size.height.
    return f_2(
        profile.a,
        profile.b,
        bitrate,
        profile.d,
        size.width,
        size.height,
        profile.g,
        profile.h,
        profile.i,
        profile.j
    )
}

internal fun createCompositionTask(
    context: Context,
    r: LottieCompositionSpec,
    cacheKey: String?,
): LottieTask<LottieComposition> {
    return when (r) {
        is LottieCompositionSpec.RawRes -> {
            val rawRes = r.resId
            // The default-key sentinel goes to the two-argument overload so the factory picks its
            // own key; any other value, null included, is passed through as given.
            if (cacheKey == "__LottieInternalDefaultCacheKey__") {
                LottieCompositionFactory.fromRawRes(context, rawRes)
            } else {
                LottieCompositionFactory.fromRawRes(context, rawRes, cacheKey)
            }
        }
        is LottieCompositionSpec.Url -> {
            val url = r.url
            if (cacheKey == "__LottieInternalDefaultCacheKey__") {
                LottieCompositionFactory.fromUrl(context, url)
            } else {
                LottieCompositionFactory.fromUrl(context, url, cacheKey)
            }
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
