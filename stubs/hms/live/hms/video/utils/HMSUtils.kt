// Stand-in for the 100ms live-video SDK core utilities (live.hms.video.utils.HMSLogger, GsonUtils,
// HMSCoroutineScope, SharedEglContext), which no registry serves.
package live.hms.video.utils

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.webrtc.EglBase

/** The SDK's log, written to Logcat. */
object HMSLogger {
    fun v(tag: String, message: String) { Log.v(tag, message) }
    fun d(tag: String, message: String) { Log.d(tag, message) }
    fun i(tag: String, message: String) { Log.i(tag, message) }
    fun w(tag: String, message: String) { Log.w(tag, message) }
    fun e(tag: String, message: String, error: Throwable? = null) { Log.e(tag, message, error) }
}

object GsonUtils {
    val gson: Gson = Gson()
}

/** Scope the SDK runs its background work in. */
object HMSCoroutineScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO)

/** The EGL context shared by the SDK's renderers. */
object SharedEglContext {
    val context: EglBase.Context by lazy { EglBase.create().eglBaseContext }
}
