/*
 * Bundles many unrelated callback and helper roles into one class, where the int tag and the kind
 * of object held in target decide which methods make sense. Most methods cast target to the type
 * their role expects, so calling a method from another role fails with a ClassCastException.
 * Constructors set tag and target once, and neither is reassigned. Several roles keep mutable
 * state inside target instead: a flat header name/value list, an int max-heap stored in a list, a
 * latch released by task callbacks, and a metadata bundle read for session settings.
 */
package app.remote.calls

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Magnifier
import androidx.camera.core.impl.T_2
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.g0_2
import androidx.camera.core.impl.l0_2
import androidx.fragment.app.f_2
import api.ApiService
import audio.AudioSource
import bytes.ByteParser
import cameraconfig.Camera2Config
import client.ApiClient
import codec.BufferEnqueuer
import com.google.android.gms.internal.measurement.b5_2
import com.google.android.gms.location.LocationAvailability
import completion.CanceledListener
import completion.SuccessListener
import crypto.EngineFactory
import crypto.EnginePolicy
import decoder.CryptoData
import encoders.JsonEncoderConfig
import encoders.JsonEncoderContext
import errors.RuntimeErrors
import events.SessionEvent
import extractor.ExtractorInput
import functions.TaggedFunction
import futures.Completer
import futures.CompleterResolver
import futureutils.FutureCallback
import futureutils.ListFuture
import geometry.Offsets
import geometry.Sizes
import http.Call
import http.Callback
import http.Response
import httpcore.Headers
import id3.FramePredicate
import id3.Id3Decoder
import inject.InstanceProvider
import io.sentry.ILogger
import io.sentry.K0_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.j
import io.sentry.android.core.y
import io.sentry.h0_2
import io.sentry.p_2
import io.sentry.t0_2
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.security.Provider
import java.security.Security
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import listeners.ListenerNotifier
import location.LocationListener
import logging.CameraLog
import lookup.IndexedLookup
import lookup.LookupEntry
import measurement.LogChannel
import measurement.MeasurementHost
import measurement.NetworkCallback
import measurement.NetworkResultHandler
import measurementbase.LoggerHost
import media.Metadata
import model.ModelValue
import schedulecallbacks.TaggedCallback
import sessionsettings.LocalSettingsProvider
import sessionsettings.SettingsProvider
import sessionsettings.SettingsUpdater
import snapshot.EqualityPolicy
import snapshot.SnapshotState
import tasklisteners.FailureListener
import textformat.Formats
import transport.Encoding
import transport.Event
import transport.Priority
import transport.TransportFactory
import transportimpl.TransportFactoryImpl
import util.Checks
import util.Geometry
import validation.HeaderChecks

// One class serving many roles; which one is selected by the tag and the kind of target held.
class TaggedDelegate :
    CompleterResolver,
    ListenerNotifier,
    FutureCallback,
    BufferEnqueuer,
    FailureListener,
    NetworkCallback,
    Callback,
    SettingsProvider,
    LocalSettingsProvider,
    SettingsUpdater,
    EnginePolicy,
    IndexedLookup,
    SuccessListener,
    t0_2,
    CanceledListener {
    /**
     * Picks the role where the target type alone does not: onSuccess logs for tag 6 and counts
     * down the latch for any other tag.
     */
    val tag: Int
    /**
     * Stateful roles change the object held here rather than the field, which stays fixed after
     * construction.
     */
    val target: Any?

    constructor(tag: Int, target: Any?) {
        this.tag = tag
        this.target = target
    }

    /**
     * Bridges the callback to a coroutine: the continuation in target resumes with the error here,
     * and onResponse resumes it with the response.
     */
    override fun onFailure(call: Call, t: Throwable) {
        (target as Continuation<Any?>).resumeWith(Result.failure(t))
    }

    constructor(tag: Int) {
        this.tag = tag
        // Tag 1 gives the header list, 13 a ten-byte scratch parser sized for one ID3 header, 15 a
        // latch of count one released by the task listeners, and 29 the list behind the int heap;
        // unlisted tags fall back to the API service.
        target = when (tag) {
            1 -> ArrayList<String>()
            5 -> g0_2.h()
            13 -> ByteParser(10)
            15 -> CountDownLatch(1)
            24 -> y(h0_2.a)
            29 -> ArrayList<Int>(20)
            else -> ApiClient.service as ApiService
        }
    }

    /**
     * A failed release is only logged; the hex hash code identifies which audio source it was.
     */
    override fun onFailure(e: Throwable) {
        CameraLog.debug(
            "Recorder",
            String.format(
                "An error occurred while attempting to release audio source: 0x%x",
                (target as AudioSource).hashCode()
            )
        )
    }

    constructor(context: Context) {
        tag = 9
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // A missing metadata bundle becomes an empty one, so the settings getters return null
        // instead of failing on the cast.
        target = metaData ?: Bundle.EMPTY
    }

    constructor(value: ModelValue) {
        tag = 19
        target = SnapshotState(EqualityPolicy.INSTANCE, value)
    }

    constructor(value: Boolean) {
        tag = 28
        target = AtomicBoolean(value)
    }

    /**
     * The transport factory is looked up through the provider each time log runs, not here.
     */
    constructor(transportFactoryProvider: InstanceProvider) {
        tag = 8
        target = transportFactoryProvider
    }

    /**
     * Returns null after logging an error when the path from target is null or fails t0_2.N;
     * otherwise the result combines the path, its File and a sender built from the options'
     * serializer, logger and flush timeout.
     */
    override fun A(options: SentryAndroidOptions): f_2? {
        val path = (target as j).b()
        if (path != null && t0_2.N(path, options.logger)) {
            val sender = p_2(options.serializer, options.logger, options.flushTimeoutMillis)
            val logger: ILogger = options.logger
            val file = File(path)
            return f_2(logger, path, sender, file)
        }
        options.logger.i(K0_2.ERROR, "No cache dir path is defined in options.")
        return null
    }

    fun rotate(degrees: Float, pivot: Long) {
        val canvas = (target as DrawContext).canvas()
        // Translating to the pivot, rotating, then translating back keeps the pivot fixed: around
        // pivot (10, 20) that point stays put while the others turn around it.
        canvas.translate(Offsets.getX(pivot), Offsets.getY(pivot))
        canvas.rotate(degrees)
        canvas.translate(-Offsets.getX(pivot), -Offsets.getY(pivot))
    }

    fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (target as DrawContext).canvas()
        // Uses the same pivot trick: scaling by 2 around (10, 20) leaves that point in place and
        // moves (11, 20) to (12, 20).
        canvas.translate(Offsets.getX(pivot), Offsets.getY(pivot))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-Offsets.getX(pivot), -Offsets.getY(pivot))
    }

    fun setCaptureRequestOption(key: CaptureRequest.Key<*>, value: Any?) {
        // The option id is the fixed prefix plus the key's name, so two keys with the same name
        // share one id.
        val id = "camera2.captureRequest.option." + key.name
        val option = c_2(id, Any::class.java, key)
        (target as g0_2).k(option, value)
    }

    fun showSoftInput() {
        val view = target as View? ?: return
        // A view in edit mode or acting as a text editor takes focus itself; otherwise the current
        // focus holder in its hierarchy is used, which may be null.
        val focused: View? = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view.rootView.findFocus()
        } else {
            view.requestFocus()
            view
        }

        // Without a focused view the window's content view is tried, and nothing is posted unless
        // the chosen view's window has focus.
        val focusTarget = focused ?: view.rootView.findViewById<View>(android.R.id.content)
        if (focusTarget != null && focusTarget.hasWindowFocus()) {
            focusTarget.post(T_2(7, focusTarget))
        }
    }

    // Removes every occurrence of the largest value from the max-heap and returns it.
    fun takeMax(): Int {
        val list = target as MutableList<Int>
        if (list.size <= 0) {
            RuntimeErrors.fail("Set is empty")
        }
        val value = list[0]
        // Repeats while the root still equals the removed maximum, so copies of it are all
        // dropped: heap [9, 9, 4] returns 9 and leaves [4].
        while (list.isNotEmpty() && list[0] == value) {
            // The last element moves into the root and is sifted down; the children of index i sit
            // at 2i+1 and 2i+2.
            list[0] = list.last()
            list.removeAt(list.size - 1)
            val size = list.size
            // Only indices below size/2 have a left child, so the sift stops there.
            val half = list.size ushr 1
            var index = 0
            while (index < half) {
                val indexValue = list[index]
                val right = (index + 1) * 2
                val left = right - 1
                val leftValue = list[left]
                if (right < size) {
                    val rightValue = list[right]
                    // The right child wins only when strictly larger than the left; if it still
                    // does not beat the parent, heap order already holds.
                    if (rightValue > leftValue) {
                        if (rightValue > indexValue) {
                            list[index] = rightValue
                            list[right] = indexValue
                            index = right
                            continue
                        }
                        break
                    }
                }
                // Reached when there is no right child or it is not larger, so the left child is
                // the one compared with the parent.
                if (leftValue <= indexValue) {
                    break
                }
                list[index] = leftValue
                list[left] = indexValue
                index = left
            }
        }
        return value
    }

    fun translate(left: Float, top: Float) {
        (target as DrawContext).canvas().translate(left, top)
    }

    fun update(sourceCenter: Long, magnifierCenter: Long, zoom: Float) {
        val x = Offsets.getX(sourceCenter)
        val y = Offsets.getY(sourceCenter)
        (target as Magnifier).show(x, y)
    }

    fun logMessage(level: b5_2, format: String, args: List<Any?>, isService: Boolean, isInternal: Boolean) {
        val host: LoggerHost = target as MeasurementHost
        // Maps the ordinal to a channel: 0 info, 1 error, 3 debug, 4 warning. For errors and
        // warnings isService takes precedence, then isInternal picks the internal variant. Ordinal
        // 2 and anything else go to verbose.
        val channel: LogChannel = when (level.ordinal) {
            0 -> host.logger().info
            1 -> if (isService) host.logger().serviceError else if (!isInternal) host.logger().error else host.logger().internalError
            4 -> if (isService) host.logger().serviceWarning else if (!isInternal) host.logger().warning else host.logger().internalWarning
            3 -> host.logger().debug
            else -> host.logger().verbose
        }

        // One to three arguments are forwarded, and logOne takes its argument before the format;
        // zero or more than three log only the format.
        when (args.size) {
            1 -> channel.logOne(args[0], format)
            2 -> channel.logTwo(format, args[0], args[1])
            3 -> channel.logThree(format, args[0], args[1], args[2])
            else -> channel.log(format)
        }
    }

    override fun getInstance(algorithm: String): Any? {
        // Providers are tried in this order, and any that is not installed is skipped.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }

        val iterator = providers.iterator()
        var firstError: Exception? = null
        // Returns the instance from the first provider that yields one; each failure is caught and
        // the next provider is tried.
        while (true) {
            val hasNext = iterator.hasNext()
            val factory = target as EngineFactory
            if (!hasNext) {
                // After the named providers run out, the factory is asked with a null provider;
                // that call is outside the try, so its exception reaches the caller.
                return factory.getInstance(algorithm, null)
            }

            val provider = iterator.next()
            try {
                return factory.getInstance(algorithm, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
    }

    /**
     * Failure, cancellation and success (for tags other than 6) each count the latch down, so a
     * waiter wakes however the task ends.
     */
    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun sessionEnabled(): Boolean? {
        val bundle = target as Bundle
        // Null when the key is absent, so callers can tell an unset flag from false.
        return if (bundle.containsKey("firebase_sessions_enabled")) bundle.getBoolean("firebase_sessions_enabled") else null
    }

    /**
     * The framework call takes a fixed offset of 0, with presentation time and flags in the
     * opposite order from this method's parameters.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Passes the framework crypto info carried by cryptoData, again with offset 0.
     */
    override fun queueSecureInputBuffer(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int) {
        (target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoData.frameworkCryptoInfo, presentationTimeUs, flags)
    }

    override fun sessionRestartTimeout(): Duration? {
        val bundle = target as Bundle
        // The stored value is whole seconds, so 1800 becomes a 30-minute Duration.
        return if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            bundle.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
        } else {
            null
        }
    }

    override fun samplingRate(): Double? {
        val bundle = target as Bundle
        return if (bundle.containsKey("firebase_sessions_sampling_rate")) bundle.getDouble("firebase_sessions_sampling_rate") else null
    }

    override fun onNetworkResult(name: String, status: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        (target as NetworkResultHandler).handleResult(name, status, error, body, headers)
    }

    override fun flush() {
    }

    override fun waitUntilQueueingComplete() {
    }

    /**
     * The index is ignored: the single entry held in target comes back for any index.
     */
    override fun get(index: Int): LookupEntry {
        return target as LookupEntry
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override suspend fun updateSettings() {
    }

    // Inserts into the max-heap unless the value already sits at either end of the list.
    fun add(value: Int) {
        val list = target as MutableList<Int>
        // Only the root and the last slot are checked, so a value equal to some other element is
        // inserted again; takeMax later removes every copy of the maximum.
        if (list.isNotEmpty() && (list[0] == value || list[list.size - 1] == value)) {
            return
        }

        // list.add reserves the new last slot, and that slot starts as the hole moved up toward
        // the root.
        var index = list.size
        list.add(value)

        while (index > 0) {
            // The parent of index i is (i - 1) / 2: both i = 3 and i = 4 give ((i + 1) >>> 1) - 1
            // = 1.
            val parent = ((index + 1) ushr 1) - 1
            val parentValue = list[parent]
            if (value <= parentValue) {
                break
            }

            // Smaller parents slide down into the hole, and the value is written once at its final
            // position.
            list[index] = parentValue
            index = parent
        }

        list[index] = value
    }

    fun addHeader(name: String, value: String) {
        // Validates name and value before storing; addLenient and addLenientLine skip these
        // checks.
        HeaderChecks.checkName(name)
        HeaderChecks.checkValue(value, name)
        addLenient(name, value)
    }

    fun addLenientLine(line: String) {
        // The search starts at index 1, so a leading colon never splits the line. "a: b" stores
        // name "a" and value "b" after trimming, while ":b" falls to the next branch as name ""
        // and value "b".
        val index = line.indexOf(':', 1)
        if (index != -1) {
            val name = line.substring(0, index)
            val value = line.substring(index + 1)
            addLenient(name, value)
        } else if (line[0] == ':') {
            val value = line.substring(1)
            addLenient("", value)
        } else {
            // A line with no colon is stored whole as the value under an empty name.
            addLenient("", line)
        }
    }

    fun addLenient(name: String, value: String) {
        // Names and values alternate in one flat list, names at even indices and values at odd
        // ones; only the value is trimmed.
        val values = target as ArrayList<String>
        values.add(name)
        values.add(value.trim())
    }

    fun addUnsafeNonAscii(name: String, value: String) {
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }

        for (i in name.indices) {
            val c = name[i]
            // Name characters must lie in 0x21 through 0x7e, so spaces, control characters and
            // non-ASCII fail with the code and index reported. The value is not checked.
            if (c < '!' || c >= '\u007f') {
                val message = Formats.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                throw IllegalArgumentException(message)
            }
        }

        addLenient(name, value)
    }

    fun buildCameraConfig(): Camera2Config {
        val bundle = l0_2.a(target as g0_2)
        val config = Camera2Config()
        config.options = bundle
        return config
    }

    override fun onResponse(call: Call, response: Response) {
        (target as Continuation<Any?>).resumeWith(Result.success(response))
    }

    override fun onSuccess(o: Any?) {
        when (tag) {
            6 -> {
                CameraLog.debug(
                    "Recorder",
                    String.format(
                        "Released audio source successfully: 0x%x",
                        (target as AudioSource).hashCode()
                    )
                )
            }
            else -> (target as CountDownLatch).countDown()
        }
    }

    fun buildHeaders(): Headers {
        // Hands the flat list over as an array in the same alternating name/value order.
        return Headers((target as ArrayList<String>).toTypedArray())
    }

    fun checkPrivilegeEscalation(provider: ContentProvider) {
        // Only on API 28 and lower must the caller be the provider's own package, and a null
        // calling package also fails; newer versions skip the check.
        if (Build.VERSION.SDK_INT <= 28) {
            val callingPackage = provider.callingPackage
            val packageName = provider.context!!.packageName
            if (callingPackage == null || callingPackage != packageName) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
        }
    }

    fun encode(o: Any?): String {
        val writer = StringWriter()
        try {
            val config = target as JsonEncoderConfig
            // Each call builds a fresh context from the config's encoders and null handling,
            // writing into the local StringWriter.
            val context = JsonEncoderContext(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            context.add(o)
            context.close()
            context.jsonWriter.flush() // Ensure bytes are pushed to StringWriter
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    /**
     * Every listener receives the same availability held in target.
     */
    override fun notifyListener(listener: Any?) {
        (listener as LocationListener).onLocationAvailability(target as LocationAvailability)
    }

    override fun setParameters(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    fun headerValue(name: String): String? {
        val values = target as ArrayList<String>
        // Scans pairs from the end, so the most recently added value for a name wins; matching
        // ignores case.
        for (i in values.size - 2 downTo 0 step 2) {
            if (name.equals(values[i], ignoreCase = true)) {
                return values[i + 1]
            }
        }
        return null
    }

    override fun attachCompleter(completer: Completer): Any {
        val future = target as ListFuture
        // A second attach fails the state check, because the future holds only one completer.
        Checks.checkState("The result can only set once!", future.resultCompleter == null)
        future.resultCompleter = completer
        return "ListFuture[$this]"
    }

    fun hideSoftInput() {
        val view = target as View?
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        val drawContext = target as DrawContext
        val canvas = drawContext.canvas()
        // Both horizontal and both vertical insets are subtracted: 100 by 50 inset by left 10, top
        // 5, right 20, bottom 5 becomes 70 by 40, with the origin moved by (10, 5).
        val updatedSize = Geometry.packSize(
            Sizes.getWidth(drawContext.size()) - (right + left),
            Sizes.getHeight(drawContext.size()) - (bottom + top)
        )
        // Checked before setSize, so a negative result throws with the size and canvas left
        // unchanged.
        require(Sizes.getWidth(updatedSize) >= 0.0f && Sizes.getHeight(updatedSize) >= 0.0f) { "Width and height must be greater than or equal to zero" }
        drawContext.setSize(updatedSize)
        canvas.translate(left, top)
    }

    fun log(sessionEvent: SessionEvent) {
        val factory = (target as InstanceProvider).get() as TransportFactory
        val encoding = Encoding("json")
        // The event is scheduled under a fixed transport name with json encoding and default
        // priority, with this delegate passed to the transformer.
        val transformer = TaggedFunction(23, this)
        (factory as TransportFactoryImpl).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(Event(sessionEvent, Priority.DEFAULT, null), TaggedCallback(15))
    }

    fun peekId3Data(input: ExtractorInput, framePredicate: FramePredicate?): Metadata? {
        val scratch = target as ByteParser
        var metadata: Metadata? = null
        var peekedId3Bytes = 0
        // Walks consecutive ID3 tags at the start of the input. Each header is ten bytes: the
        // marker, two version bytes, one flags byte and a four-byte size.
        while (true) {
            try {
                // Running out of input before a full header ends the scan.
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }

            scratch.setPosition(0)
            // 0x494433 is the "ID3" tag marker
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }

            scratch.skipBytes(3)
            // The size is synchsafe (seven bits per byte) and excludes the header: size bytes 00
            // 00 02 01 give 2 * 128 + 1 = 257 and a tag length of 267.
            val framesLength = scratch.readSynchSafeInt()
            val tagLength = framesLength + 10
            // Only the first tag is decoded; later tags are skipped by advancing the peek
            // position.
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                // The header already peeked is copied to the front, so the decoder sees the whole
                // tag.
                System.arraycopy(scratch.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, framesLength, false)
                metadata = Id3Decoder(framePredicate).decode(tagData, tagLength)
            } else {
                input.advancePeekPosition(framesLength, false)
            }

            peekedId3Bytes += tagLength
        }

        // Resetting, then advancing by the total, leaves the peek position just past every ID3 tag
        // found.
        input.peekPosition = 0
        input.advancePeekPosition(peekedId3Bytes, false)
        return metadata
    }

    fun removeAll(name: String) {
        var i = 0

        while (true) {
            val values = target as ArrayList<String>
            if (i >= values.size) {
                return
            }

            // The name and its value both sit at i after each removal; stepping back keeps i on
            // the pair that shifted into place.
            if (name.equals(values[i], ignoreCase = true)) {
                values.removeAt(i)
                values.removeAt(i)
                i -= 2
            }

            i += 2
        }
    }
}
