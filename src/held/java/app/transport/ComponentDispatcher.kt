/*
 * Bundles many unrelated callback and factory implementations in one class: database-to-context
 * mapping, Tink HMAC key parsing, media extractor creation, Sentry scope updates, executor lookup,
 * device description strings and a centering formula. The only state is kind. Each method branches
 * on it independently, so one value can mean different things in different methods, and several
 * methods ignore it. A caller picks a behavior by building an instance with the kind the target
 * method checks and passing it as the interface it needs.
 */
package app.transport

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import app.backend.TransportContextFactory
import app.builder.CompositeBuilder
import app.bytes.ByteArrays
import app.clock.ClockProvider
import app.clock.SignalListener
import app.components.ComponentProvider
import app.concurrent.ImmediateExecutor
import app.encoding.DataEncoder
import app.events.Event
import app.events.Listener
import app.executors.ExecutorProvider
import app.executors.ExecutorSupplier
import app.executors.LazyValue
import app.format.FormatExtractor
import app.holders.TaggedValue
import app.keys.ParsedKey
import app.layout.ViewHolderFactory
import app.lifecycle.LifecycleObserver
import app.media.Extractor
import app.media.ExtractorFactory
import app.messaging.MessagingEvent
import app.priority.PriorityMapping
import app.proto.HmacKeyProto
import app.provider.Provider
import app.registry.Registry
import app.result.ActivityResult
import app.result.ActivityResultListener
import app.scope.PropagationState
import app.stream.StreamExtractor
import co.belrabex.hyperkyc.ui.HKBrowserActivity
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.internal.e_2
import com.google.crypto.tink.internal.t_2
import com.google.crypto.tink.internal.v_2
import com.google.crypto.tink.shaded.protobuf.G_2
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import io.sentry.T_2
import io.sentry.V0_2
import io.sentry.android.core.N_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.u_2
import io.sentry.r0_2
import io.sentry.s0_2
import io.sentry.transport.f_2
import io.sentry.u0_2
import io.sentry.z0_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.util.concurrent.ScheduledExecutorService

/** Several small implementations in one class; [kind] selects which one each method runs. */
class ComponentDispatcher(@JvmField val kind: Int) : e_2, ComponentProvider, ExtractorFactory, ActivityResultListener,
    SignalListener, Provider, ExecutorProvider, LifecycleObserver, ExecutorSupplier, Listener, s0_2, T_2, f_2, u0_2,
    ClockProvider, ViewHolderFactory {

    override fun onFailure(e: Exception) {
        Log.e("OTP Receiver", "startSMSRetrieverClient addOnFailureListener" + e.stackTrace)
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            3 -> {
                // Kind 3 selects each transport context that has at least one event; distinct
                // keeps a context with many events to one row.
                val cursor = (input as SQLiteDatabase)
                    .rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                val list = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContextFactory.builder()
                        builder.setBackendName(cursor.getString(1))
                        // Columns follow the select list: 1 is the backend name, 2 the stored
                        // priority integer and 3 the extras text.
                        builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)))
                        val extras = cursor.getString(3)
                        // A null extras column leaves the payload null; otherwise flag 0 decodes
                        // with Base64 defaults.
                        builder.payload = if (extras == null) null else Base64.decode(extras, 0)
                        list.add(builder.build())
                    }
                } finally {
                    cursor.close()
                }
                return list
            }
            // Kind 4 gives true when the cursor has at least one row.
            4 -> return (input as Cursor).count > 0
            else -> {
                val event = input as MessagingEvent
                val encoder: DataEncoder = com.google.firebase.messaging.l_2.a
                val stream = ByteArrayOutputStream()
                // Other kinds encode a MessagingEvent into memory; an IOException is ignored and
                // whatever bytes were written so far are returned.
                try {
                    encoder.encode(event, stream)
                } catch (e: IOException) {
                }
                return stream.toByteArray()
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        // The cast throws ClassCastException for anything that is not an ActivityResult before the
        // static handler is reached.
        HKBrowserActivity.e(result as ActivityResult)
    }

    @Throws(GeneralSecurityException::class)
    override fun c(serialization: v_2): ParsedKey {
        val protoSerialization = serialization as t_2
        // This check throws IllegalArgumentException outside the try, so unlike later failures it
        // is not turned into a GeneralSecurityException.
        if (protoSerialization.a != "type.googleapis.com/google.crypto.tink.HmacKey") {
            throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
        }
        try {
            val protoKey = HmacKeyProto.parse(
                protoSerialization.c, com.google.crypto.tink.shaded.protobuf.n_2.a()
            )
            if (protoKey.version() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val parametersBuilder = com.google.firebase.messaging.n_2()
            // Builder fields are reset, then set: key size from the key byte count, tag size and
            // hash type from the proto params, and the variant converted through
            // HmacProtoConverter.
            parametersBuilder.a = null
            parametersBuilder.b = null
            parametersBuilder.c = null
            parametersBuilder.d = HmacVariant.DEFAULT
            parametersBuilder.a = protoKey.keyValue().size()
            parametersBuilder.b = protoKey.params().tagSize()
            parametersBuilder.c = HmacProtoConverter.toHashType(protoKey.params().hashType())
            parametersBuilder.d = HmacProtoConverter.toVariant(protoSerialization.e)
            val parameters: HmacParameters = parametersBuilder.x()
            val keyBuilder = CompositeBuilder(10)
            keyBuilder.payload = null
            keyBuilder.extra = null
            keyBuilder.config = parameters
            val keyBytes = protoKey.keyValue().p()
            keyBuilder.payload = TaggedValue(15, ByteArrays.copyOf(keyBytes))
            keyBuilder.extra = protoSerialization.f
            return keyBuilder.buildKey()
        } catch (e: G_2) {
            throw GeneralSecurityException("Parsing HmacKey failed")
        } catch (e: IllegalArgumentException) {
            throw GeneralSecurityException("Parsing HmacKey failed")
        }
    }

    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            // Kind 5 yields a StreamExtractor and every other kind a FormatExtractor; each call
            // builds a new one-element array.
            5 -> arrayOf<Extractor>(StreamExtractor())
            else -> arrayOf<Extractor>(FormatExtractor())
        }
    }

    override fun getComponents(registrar: ComponentRegistrar): List<*> {
        return registrar.components
    }

    override fun f(options: V0_2) {
        val androidOptions = options as SentryAndroidOptions
        val integration: z0_2 = N_2.a
    }

    override fun g(scope: r0_2) {
        when (kind) {
            // Kind 19 empties the scope: three fields become null, its collections are cleared,
            // and each scope observer gets a u_2 task built from the cleared g collection. Every
            // observer must be a g_2, or the cast throws.
            19 -> {
                scope.a = null
                scope.d = null
                scope.e = null
                scope.f.clear()
                val breadcrumbs = scope.g
                breadcrumbs.clear()
                for (observer in scope.k.scopeObservers) {
                    val cacheObserver = observer as io.sentry.cache.g_2
                    cacheObserver.b(u_2(7, cacheObserver, breadcrumbs))
                }
                scope.h.clear()
                scope.i.clear()
                scope.j_2.clear()
                scope.a()
                scope.q.clear()
            }
            else -> synchronized(scope.o) {
                scope.r = PropagationState(18)
            }
        }
    }

    override fun i(): Long {
        // Milliseconds since boot, not counting deep sleep, so it suits intervals but not
        // wall-clock times.
        return SystemClock.uptimeMillis()
    }

    override fun getValue(): Any? {
        return null
    }

    override fun onEvent(event: Event) {
    }

    override fun layout(total: Int, content: Int, startInset: Int, endInset: Int): Int {
        // Centers content between the insets and returns its offset from the start inset, with
        // each half truncated separately. Total 100, insets 10 and 30, content 20 gives 60/2 - 10
        // = 20; content wider than the space gives a negative value.
        return (total - startInset - endInset) / 2 - content / 2
    }

    override fun get(registry: Registry): Any? {
        when (kind) {
            // Kinds 24, 25 and 26 return the executors in ExecutorsRegistrar's a, c and b, each
            // cast to ScheduledExecutorService; other unlisted kinds return
            // ImmediateExecutor.INSTANCE.
            10 -> return FirebaseMessagingRegistrar.a(registry)
            24 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            25 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            26 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> {
                val lazyExecutor: LazyValue = ExecutorsRegistrar.a
                return ImmediateExecutor.INSTANCE
            }
        }
    }

    fun getDeviceInfo(context: Context): String {
        return when (kind) {
            13 -> {
                // Kinds 13 and 14 give the target and minimum SDK levels as text, or an empty
                // string when there is no ApplicationInfo.
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            14 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
            }
            15 -> when {
                // Features are checked in this order and the first match wins, so a device
                // reporting both television and watch gives "tv"; no match gives an empty string.
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "tv"
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED) -> "embedded"
                else -> ""
            }
            else -> {
                // Other kinds look up which package installed this app; with none reported the
                // result is empty, otherwise the name goes through FirebaseCommonRegistrar.a.
                val installerPackageName: String? =
                    context.packageManager.getInstallerPackageName(context.packageName)
                if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
    }

    override fun then(task: Task<*>): Any {
        // The task is not read: kind 7 always yields 403 and any other kind -1.
        return when (kind) {
            7 -> 403
            else -> -1
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Reflective lookups throw the declared exceptions when a class or method is missing; kind 1
     * may return null, and other kinds look up MidiExtractor's no-argument constructor.
     */
    fun createExtractorConstructor(): Constructor<*>? {
        val constructor: Constructor<*>? = null
        return when (kind) {
            // Comparing with true treats a null or false availability result alike, and either
            // returns null.
            1 -> if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null)
            ) {
                Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            } else {
                constructor
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(Extractor::class.java)
                .getConstructor()
        }
    }
}
