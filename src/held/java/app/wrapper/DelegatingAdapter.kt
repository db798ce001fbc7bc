/*
 * Wraps one untyped `delegate` object and implements many unrelated callback and factory
 * interfaces on top of it. Each method casts `delegate` to the type it needs, so the constructor
 * that was used decides which methods can run; any other method fails with ClassCastException. The
 * methods fall into groups: TLS socket adapter selection, outbox sender setup, reading
 * notification parameters from a Bundle, naming and writing network cache files, menu dispatch,
 * audio settings resolution, recording completion, and forwarding animation sample math. The only
 * state is `delegate` itself, which `isThrottled` also uses as a mutable timestamp.
 */
package app.wrapper

import app.core.Utils2
import app.core.DispatchingAdapter
import app.core.RequestTracker

import app.tls.SocketAdapterFactory
import app.tls.SocketAdapter
import app.tls.ClassSocketAdapterBase

import app.ui.screens.DispatchRunnable

import app.ui.ApiCallCoroutine
import app.ui.StateChecks

import app.audio.ScreenEffectLambda
import app.audio.AudioSpecConfig

import app.service.EventLogger
import app.service.ServiceBridge
import app.service.AppMeasurementContext

import app.network.RemoteDataSource

import coroutines.CoroutineJob

import app.work.Task2
import app.work.WorkState

import app.crypto.CryptoEngine
import app.crypto.CryptoEngineFactory

import app.animation.SampleVector
import app.animation.SampleSpec
import app.animation.FiniteSampleSpec

import app.delegate.WindowDelegate

import app.menu.MenuModel
import app.menu.MenuPresenterCallback
import app.menu.MenuItemModel
import app.menu.CascadingMenu
import app.menu.MenuEntry
import app.menu.MenuCallback

import app.widget.MenuHoverListener

import app.cache.CacheProvider

import app.api.Preconditions

import app.query.RequestKey

import app.task.ValueCallback

import app.display.DisplayConsumer

import app.pending.ApiClientHelper
import app.pending.PendingTask

import app.source.DataSource

import app.coroutines.ResumableContinuation

import util.Logger2

import app.media.AudioFormats

import app.telemetry.TelemetryClient
import app.telemetry.EventReporter

import app.ref.ValueHolder

import app.events.SuccessResult

import app.menuhost.MenuHostListener

import android.content.Context
import android.content.res.Resources
import android.media.Image
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.view.inputmethod.InputContentInfo

import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.N_2
import androidx.camera.core.impl.q0_2
import androidx.fragment.app.V_2
import androidx.fragment.app.f_2

import io.sentry.K0_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.j
import io.sentry.m0_2
import io.sentry.t0_2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList

import javax.crypto.NoSuchPaddingException
import javax.net.ssl.SSLSocket

import org.json.JSONArray
import org.json.JSONException

class DelegatingAdapter() :
    SocketAdapterFactory,
    ApiClientHelper,
    q0_2,
    ValueCallback,
    DisplayConsumer,
    EventLogger,
    RemoteDataSource,
    CoroutineJob,
    CryptoEngine,
    SampleSpec,
    MenuPresenterCallback,
    t0_2,
    Task2,
    MenuHoverListener,
    MenuCallback {
    /**
     * Holds the wrapped object; its runtime type must match whichever method is called, and
     * `isThrottled` overwrites it with a Long.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?, flag: Boolean) : this() {
        this.delegate = delegate
    }

    /**
     * The source is checked for null by Preconditions before it is stored, so methods that cast it
     * never see null from this path.
     */
    constructor(source: DataSource) : this() {
        Preconditions.checkNotNull(source)
        delegate = source
    }

    /**
     * Kind 16 stores a fresh WorkState and kind 25 stores null; every other value stores the
     * package-name string that `matches` compares class names against.
     */
    constructor(kind: Int) : this() {
        delegate = when (kind) {
            16 -> WorkState()
            25 -> null
            else -> "com.google.android.gms.org.conscrypt"
        }
    }

    /**
     * Starts at the socket's runtime class and climbs the superclass chain until a class's simple
     * name is exactly "OpenSSLSocketImpl"; the adapter is built for that ancestor, not for the
     * socket's own class.
     */
    override fun create(sslSocket: SSLSocket): SocketAdapter {
        var possibleClass: Class<in SSLSocket>? =
            sslSocket.javaClass
        val checkedClass: Class<in SSLSocket>? = possibleClass
        while (true) {
            // The chain ends when Object's superclass comes back null, and the error message names
            // the socket's original class.
            if (possibleClass == null) {
                val throwable =
                    "No OpenSSLSocketImpl superclass of socket of type $checkedClass"
                throw AssertionError(throwable)
            }
            possibleClass = if (possibleClass.simpleName == "OpenSSLSocketImpl") {
                return ClassSocketAdapterBase(possibleClass!!)
            } else {
                possibleClass.superclass
            }
        }
    }

    /**
     * Needs `delegate` to be a String, as set by the Int constructor's fallback branch. The
     * trailing dot means classes in subpackages also match: with prefix "p", "p.x.Impl" matches
     * but "pq.Impl" does not.
     */
    override fun matches(sslSocket: SSLSocket): Boolean {
        val simpleName = sslSocket.javaClass.name
        val packageName = delegate as String
        return simpleName.startsWith("$packageName.")
    }

    /**
     * Builds a sender only when the outbox path from the `j` delegate is non-null and `t0_2.N`
     * accepts it with the options' logger; otherwise it logs an error and returns null.
     */
    override fun A(options: SentryAndroidOptions): f_2? {
        val outboxPath = (delegate as j).b()
        if (outboxPath != null && t0_2.N(outboxPath, options.logger)) {
            val envelopeSender =
                m0_2(options.envelopeReader, options.serializer, options.logger, options.flushTimeoutMillis)
            return f_2(options.logger, outboxPath, envelopeSender, File(outboxPath))
        } else {
            options.logger.i(K0_2.ERROR, "No outbox dir path is defined in options.")
            return null
        }
    }

    companion object {
        @JvmStatic
        fun buildCacheFileName(str: String, compositionFormat: CacheFileFormat, isTempFile: Boolean): String {
            val extension = if (isTempFile) compositionFormat.tempExtension() else compositionFormat.extension
            var SPECIAL_CHARACTERS_REGEX = "\\W+".toRegex()
            val fileName = str.replace(SPECIAL_CHARACTERS_REGEX, "")
            val maxFileNameLength = 242 - extension.length

            if (fileName.length > maxFileNameLength) {
                try {
                    // Names that are too long are replaced by their MD5 hex digest, which is
                    // always 32 characters. If MD5 is unavailable, the name is cut to the budget
                    // instead.
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val digest = messageDigest.digest(fileName.toByteArray())
                    val sb = StringBuilder()
                    for (hashByte in digest) {
                        // "%02x" on a Byte prints negative bytes as their unsigned value, so every
                        // byte yields exactly two hex digits.
                        val finalHexString = String.format("%02x", hashByte)
                        sb.append(finalHexString)
                    }
                    return Utils2.concat("lottie_cache_", sb.toString(), extension)
                } catch (e: NoSuchAlgorithmException) {
                    val truncated = fileName.substring(0, maxFileNameLength)
                    return Utils2.concat("lottie_cache_", truncated, extension)
                }
            } else {
                return Utils2.concat("lottie_cache_", fileName, extension)
            }
        }

        @JvmStatic
        fun hasGcmNotificationFlag(data: Bundle): Boolean {
            val e = data.getString("gcm.n.e")
            val eReplaced =  data.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
            return "1" == e || "1" == eReplaced
        }

        @JvmStatic
        fun stripGcmPrefix(info: String): String {
            return if (info.startsWith("gcm.n.")) {
                info.substring("gcm.n.".length)
            } else info
        }
    }

    /**
     * Returns false when the toolbar has no listener set; otherwise the listener's answer is
     * returned.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (delegate as Toolbar).Y0
        return listener != null && listener.onMenuItemSelected(
            menu,
            item
        )
    }


    /**
     * The cast throws unless `delegate` is a FiniteSampleSpec; when it succeeds, the result is
     * always false.
     */
    override fun isAvailable(): Boolean {
        (delegate as FiniteSampleSpec).javaClass
        return false
    }

    /**
     * `delegate` holds the uptime of the last call that was not throttled, and null lets the first
     * call pass. A throttled call does not update it, so the 2000 ms window runs from the last
     * accepted call. For example, with last = 10000, a call at 11999 is throttled, while a call at
     * 12000 passes and stores 12000.
     */
    fun isThrottled(): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = delegate as Long?
        if (last != null && last + 2000L > now) {
            return true
        }
        delegate = now
        return false
    }

    fun getBoolean(key: String): Boolean {
        val value = getBundleValue(key)
        // Accepts "1" or any casing of "true"; a missing value gives false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getBuffer(): ByteBuffer {
        return (delegate as Image.Plane).buffer
    }

    /**
     * Looks only at final (non-temp) names, trying JSON, then ZIP, then GZIP, and returns the
     * first file that exists.
     */
    fun findCachedFile(str: String): File? {
        val jsonFile = File(getNetworkCacheDir(), buildCacheFileName(str, CacheFileFormat.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(getNetworkCacheDir(), buildCacheFileName(str, CacheFileFormat.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(getNetworkCacheDir(), buildCacheFileName(str, CacheFileFormat.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    fun getInteger(str: String): Int? {
        val param = getBundleValue(str)
        // A missing or empty value gives null without logging; only a value that does not parse as
        // an int is logged.
        if (TextUtils.isEmpty(param)) {
            return null
        }

        try {
            return (param as String).toInt()
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of " + stripGcmPrefix(str) + "(" + param + ") into an int"
            )
            return null
        }
    }

    fun getJsonArray(key: String): JSONArray? {
        val jsonString = getBundleValue(key)
        // A missing or empty value gives null silently; malformed JSON is logged and also gives
        // null.
        if (TextUtils.isEmpty(jsonString)) {
            return null
        }

        try {
            return JSONArray(jsonString)
        } catch (e: JSONException) {
            Log.w(
                "NotificationParams",
                "Malformed JSON for key " + stripGcmPrefix(key) + ": " + jsonString + ", falling back to default"
            )
            return null
        }
    }

    /**
     * The exact key wins. Only when it is absent and starts with "gcm.n." is the
     * "gcm.notification." form tried, for example "gcm.n.title" becomes "gcm.notification.title".
     * If neither key exists, the lookup returns null.
     */
    fun getBundleValue(requestedKey: String): String? {
        var key = requestedKey
        val bd = delegate as Bundle
        if (!bd.containsKey(key) && key.startsWith("gcm.n.")) {
            val counterpartKey =
                if (!key.startsWith("gcm.n.")) key else key.replace("gcm.n.", "gcm.notification.")
            if (bd.containsKey(counterpartKey)) {
                key = counterpartKey
            }
        }

        return bd.getString(key)
    }

    /**
     * Resolution order: a direct value under `str`, then a string resource named by `str +
     * "_loc_key"` in `packageName`, formatted with the optional `str + "_loc_args"` JSON array.
     * Both suffixed lookups go through `getBundleValue`, so they get the same "gcm.notification."
     * fallback.
     */
    fun getLocalizedString(
        resources: Resources,
        packageName: String,
        str: String
    ): String? {
        var localizedString: String? = null
        val localizedValue = getBundleValue(str)
        if (!TextUtils.isEmpty(localizedValue)) {
            return localizedValue
        }

        val locKeyStr = str + "_loc_key"
        val locKey = getBundleValue(locKeyStr)
        if (TextUtils.isEmpty(locKey)) {
            return null
        }

        val resourceId = resources.getIdentifier(locKey, "string", packageName)
        // getIdentifier returns 0 when no such resource exists in the package.
        if (resourceId == 0) {
            Log.w(
                "NotificationParams",
                stripGcmPrefix(locKeyStr) + " resource not found: " + str + " Default value will be used."
            )
            return null
        }

        val argsStr = str + "_loc_args"
        val argsArray = getJsonArray(argsStr)
        var args: Array<String?>? = null
        if (argsArray != null) {
            // Each JSON element is converted to a string so that the array can be passed as
            // varargs format arguments.
            var length = argsArray.length()
            args = arrayOfNulls(length)
            var i = 0
            while (i < length) {
                args[i] = argsArray.optString(i)
                i++
            }
        }

        if (args == null) {
            localizedString = resources.getString(resourceId)
        } else {
            try {
                localizedString = resources.getString(resourceId, *args)
            } catch (missingFormatException: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams",
                    "Missing format argument for " + stripGcmPrefix(str) + ": " + Arrays.toString(
                        args
                    ) + " Default value will be used.",
                    missingFormatException
                )
            }
        }

        return localizedString
    }

    /**
     * Keeps only "from" and keys starting with "google.c.a.". It iterates the original bundle's
     * keys and removes from the copy, so the set being iterated is never modified.
     */
    fun stripNonFcmKeys(): Bundle {
        val bundle = delegate as Bundle
        val bundleCopy = Bundle(bundle)

        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundleCopy.remove(key)
            }
        }
        return bundleCopy
    }

    fun getPixelStride2(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    fun getRowStride2(): Int {
        return (delegate as Image.Plane).rowStride
    }

    /**
     * Forwards to the window callback only if one is set, and reports the menu as opened in either
     * case.
     */
    override fun onMenuOpened(menu: MenuModel): Boolean {
        val cb = (delegate as WindowDelegate).window.callback
        cb?.onMenuOpened(108, menu)
        return true
    }

    override fun onMenuVisibilityChanged(menu: MenuModel, allClosing: Boolean) {
        (delegate as WindowDelegate).closeActionMenu(menu)
    }

    override fun q(): N_2? {
        return delegate as N_2?
    }

    /**
     * Called on every cache lookup and write. A plain file at the directory's path is deleted
     * first so that mkdirs can create the directory there.
     */
    fun getNetworkCacheDir(): File {
        val fileFetcher = delegate as CacheProvider
        val context = fileFetcher.context as Context
        val cacheDir = File(context.cacheDir, "lottie_network_cache")
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    fun requestPermission2() {
        (delegate as InputContentInfo).requestPermission()
    }

    override fun cancelMenuDispatch(menu: MenuModel, item: MenuItem) {
        // Removes only callbacks posted with this menu as the token, which are the ones
        // `dispatchMenuDelayed` posts.
        val handler = (delegate as CascadingMenu).handler
        handler.removeCallbacksAndMessages(menu)
    }

    override fun dispatchMenuDelayed(menu: MenuModel, item: MenuItemModel) {
        val cascadingMenu = delegate as CascadingMenu
        val handler = cascadingMenu.handler
        // The null token clears every pending callback on the handler, including those posted for
        // other menus.
        handler.removeCallbacksAndMessages(null)
        val items = cascadingMenu.items
        val size = items.size
        // Position of the entry that holds this menu, or -1
        var i = 0
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menu === (items[i] as MenuEntry).menu) {
                break
            }
            i++
        }
        // A menu with no entry in the list gets nothing posted; since the handler was already
        // cleared, earlier dispatches stay cancelled.
        if (i == -1) {
            return
        }

        // The entry after the matched one is handed to the runnable, or null if the matched one is
        // last. For example, with entries [A, B, C] and the menu in B, i = 1 and C is passed.
        val nextInd = i + 1
        val matched =
            if (nextInd < items.size) items[nextInd] as MenuEntry else null
        val runnable =
            DispatchRunnable(
                8,
                this,
                matched,
                item,
                menu
            )
        val baseTime = SystemClock.uptimeMillis()
        val uptimeMillis = (baseTime + 200)
        // The runnable is posted 200 ms ahead with the menu as its token, so `cancelMenuDispatch`
        // can withdraw it.
        cascadingMenu.handler.postAtTime(runnable, menu, uptimeMillis)
    }

    override fun onMenuClosed(menu: MenuModel) {
        val toolbar = delegate as Toolbar
        val d = toolbar.a.D0
        // Menu host listeners are skipped while `D0` reports a pending overflow; the toolbar's own
        // listener is notified regardless.
        if (d == null || !d.isOverflowPending()) {
            for (provider in toolbar.Q0.b as CopyOnWriteArrayList<MenuHostListener>) {
                val c = (provider as V_2).a
                c.s(menu)
            }
        }
        val listener = toolbar.Y0
        listener?.onMenuClosed(menu)
    }

    @Throws(IOException::class)
    fun writeCacheFile(str: String, stream: InputStream, fileExtension: CacheFileFormat): File {
        val fileName = buildCacheFileName(str, fileExtension, true)
        val tempFile = File(getNetworkCacheDir(), fileName)

        stream.use { inputStream ->
            FileOutputStream(tempFile).use { outputStream ->
                val buffer = ByteArray(1024)
                var read: Int
                while (true) {
                    read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }

                outputStream.flush()
            }
        }

        return tempFile
    }

    override fun getOptionalResult(input: Any?): Any? {
        val request = input as RequestKey?
        val futures = (delegate as CoroutineJob).getOptionalResult(request)
        // Wraps a possibly null lookup result so that callers always get a non-null Optional.
        return Optional.ofNullable(futures)
    }

    override fun releaseResources(value: Any?) {
        val result = value as SuccessResult?
        val tracker: RequestTracker = (delegate as TelemetryClient).tracker
        // Clearing the pending flag and taking the held task happen together under the tracker's
        // lock; reporting runs after the lock is released.
        val pendingTask = synchronized(tracker) {
            tracker.pending = false
            (tracker.holder as ValueHolder).value as PendingTask?
        }
        if (pendingTask != null) {
            (tracker.reporter as EventReporter).report(pendingTask, 2441)
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCertificate(algorithm: String): Any? {
        return (delegate as CryptoEngineFactory).getInstance(algorithm, null)
    }

    override fun resumeWithException(exception: Exception) {
        (delegate as ResumableContinuation<Any?>).also {
            // Only an active continuation is resumed; otherwise the exception is dropped.
            if (it.isActive()) {
                it.resumeWith(Result.failure(exception))
            }
        }
    }

    /**
     * Resolves source and format from the spec. A channel count of -1 becomes 1. The AUTO sample
     * rate becomes 44100; any other range is resolved against the channel count and format, using
     * the range's upper bound as the target.
     */
    override fun get(): Any? {
        val spec = delegate as AudioSpecConfig
        val audioSource = ApiCallCoroutine.resolveAudioSource(spec)
        val audioFormat = ApiCallCoroutine.resolveAudioFormat(spec)
        var channelCount = spec.channelCount
        if (channelCount == -1) {
            Logger2.debug("DefAudioResolver", "Using fallback AUDIO channel count: 1")
            channelCount = 1
        } else {
            Logger2.debug("DefAudioResolver", "Using supplied AUDIO channel count: $channelCount")
        }
        val fallbackRange = AudioSpecConfig.AUTO_SAMPLE_RATE
        val sampleRateRange = spec.sampleRate
        val sampleRate: Int
        if (fallbackRange == sampleRateRange) {
            Logger2.debug("DefAudioResolver", "Using fallback AUDIO sample rate: 44100Hz")
            sampleRate = 44100
        } else {
            sampleRate = ApiCallCoroutine.resolveSampleRate(
                sampleRateRange,
                channelCount,
                audioFormat,
                sampleRateRange.upper as Int
            )
            Logger2.debug("DefAudioResolver", "Using AUDIO sample rate resolved from AudioSpec: " + sampleRate + "Hz")
        }
        val supportedList = AudioFormats.SUPPORTED
        // Create a builder for the recording media settings.
        val builder = com.google.firebase.messaging.n_2(
        )
        // All four fields are reset to -1 and then each one is overwritten, so none keeps the
        // placeholder.
        builder.a = -1
        builder.b = -1
        builder.c = -1
        builder.d = -1
        builder.a = audioSource
        builder.d = audioFormat
        builder.c = channelCount
        builder.b = sampleRate
        return builder.w()
    }

    override fun onReset() {
    }

    override fun onFailure(e: Throwable) {
        val recorder = delegate as ScreenEffectLambda
        // Throws if no recording is in progress. A recording already marked stopped is left alone.
        StateChecks.checkState("In-progress recording shouldn't be null", recorder.inProgressRecording != null)
        if (recorder.inProgressRecording.stopped) {
            return
        }

        Logger2.debug("Recorder", "Encodings end with error: $e")
        // The finalize code depends only on whether an error cause was already recorded; the
        // incoming throwable is only logged.
        val error = if (recorder.errorCause == null) 8 else 6
        recorder.finalizeRecording(error)
    }

    override fun onSuccess(value: Any?) {
        val result = value as List<*>?
        Logger2.debug("Recorder", "Encodings end successfully.")
        val recorder = delegate as ScreenEffectLambda
        // Finalizes with the stop reason stored on the recorder; the encoded list is not read.
        recorder.finalizeRecording(recorder.stopReason)
    }

    override fun setDisplay(consumer: DispatchingAdapter) {
        // The consumer always receives the window manager's default display.
        val display = (delegate as WindowManager).defaultDisplay
        consumer.onDisplayAvailable(display)
    }

    override fun logEvent(appId: String?, eventName: String, bundle: Bundle?) {
        (delegate as AppMeasurementContext).let {
            // With an empty app id the event is dropped. An error is logged only when a service
            // exists; without one nothing happens at all.
            if (TextUtils.isEmpty(appId)) {
                val service = it.service
                if (service != null) {
                    val logger = service.logger
                    ServiceBridge.checkInitialized(logger)
                    logger.error.log(eventName, "AppId not known when logging event")
                    return
                }
            } else it.taskQueue().enqueue(DispatchRunnable(
                this,
                appId,
                eventName,
                bundle
            ))
        }
    }

    /**
     * This method and the three below forward unchanged to the wrapped FiniteSampleSpec.
     */
    override fun measureDuration(initial: SampleVector, target: SampleVector, velocity: SampleVector): Long {
        return (delegate as FiniteSampleSpec).measureDuration(initial, target, velocity)
    }

    override fun mixSamples(initial: SampleVector, target: SampleVector, velocity: SampleVector): SampleVector {
        return (delegate as FiniteSampleSpec).mixSamples(initial, target, velocity)
    }

    override fun interpolateSamples(time: Long, initial: SampleVector, target: SampleVector, velocity: SampleVector): SampleVector {
        return (delegate as FiniteSampleSpec).interpolateSamples(time, initial, target, velocity)
    }

    override fun blendSamples(time: Long, initial: SampleVector, target: SampleVector, velocity: SampleVector): SampleVector {
        return (delegate as FiniteSampleSpec).blendSamples(time, initial, target, velocity)
    }
}
