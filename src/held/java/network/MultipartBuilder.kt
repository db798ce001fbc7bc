/*
 * Gives one class several unrelated roles. Each constructor fills the untyped slots primary,
 * secondary and storage with different objects, and each method casts those slots to the types it
 * expects. A method therefore works only on an instance built by the matching constructor; on any
 * other instance the cast throws ClassCastException. In the multipart role, the int constructor
 * sets the boundary, type and part list. addFormField and addFilePart append parts, setType
 * replaces the type, and build reads all three slots. In the typeface and locale cache roles, the
 * LockObject in storage guards every read and write of primary and secondary.
 */
package network

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.util.SparseArray
import android.view.View

import io.sentry.I0_2

import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import animation.TaggedAnimatorListener
import bytes.ByteBlock
import collection.ArrayBackedMap
import collection.BoundedCache
import collection.EmptyArrays
import compat.ModernViewHandler
import form.FormPartFactory
import keyboard.KeyboardControllerCompat
import keyframe.PathKeyframeAnimation
import layout.LayoutAnchor
import loader.FontPlatformLoader
import locale.AppLocale
import locale.AppLocaleList
import locale.PlatformLocaleWrapper
import masks.MaskDefinition
import media.SeekInfo
import media.TrackOutputProvider
import media.TrackSink
import payload.RequestContent
import sheet.SheetState
import state.ObservableValue
import statelist.StateTuple
import support.LegacyViewHandler
import sync.LockObject
import tasks.TaskHost
import tasks.TimeoutTask
import text.CueParserFactory
import text.CueTrackSink
import ui.font.CachedTypeface
import ui.font.FontCacheKey
import ui.font.FontRequest
import ui.font.TypefaceOutcome
import util.ListCopies

/**
 * Builds multipart bodies. The other constructors reuse the same three slots
 * for caches, delegates and listeners; what each slot holds depends on the constructor.
 */
class MultipartBuilder : TrackOutputProvider {

    /**
     * Role-dependent: opacity animations, track delegate, view, typeface outcome, boundary bytes,
     * bounded typeface cache, platform locale list, scheduled timeout, or layout anchor.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    val storage: Any?

    constructor(masks: List<*>) {
        // Both lists are filled in mask order, so the path animation and opacity animation for
        // masks[i] share index i.
        secondary = masks
        storage = ArrayList<Any?>(masks.size)
        primary = ArrayList<Any?>(masks.size)
        for (index in 0 until masks.size) {
            val pathAnimations = storage as ArrayList<Any?>
            val path = (masks[index] as MaskDefinition).path
            pathAnimations.add(PathKeyframeAnimation(path.keyframes as List<*>))
            val opacity = (masks[index] as MaskDefinition).opacity
            (primary as ArrayList<Any?>).add(opacity.toAnimation())
        }
    }

    /**
     * Track-output role: type 3 tracks are wrapped with the parser factory, and storage caches one
     * wrapper per track id.
     */
    constructor(delegate: TrackOutputProvider, parserFactory: CueParserFactory) {
        primary = delegate
        secondary = parserFactory
        storage = SparseArray<CueTrackSink>()
    }

    constructor(view: View) {
        primary = view
        secondary = lazy(LazyThreadSafetyMode.NONE) {
            (primary as View).context.getSystemService(Context.INPUT_METHOD_SERVICE)
        }
        val controller = KeyboardControllerCompat()
        // The choice of handler is fixed at construction, so a later SDK check is never repeated.
        if (Build.VERSION.SDK_INT >= 30) {
            val handler = ModernViewHandler(18, view)
            handler.view = view
            controller.impl = handler
        } else {
            controller.impl = LegacyViewHandler(18, view)
        }
        storage = controller
    }

    /**
     * Chain-entry role: secondary links to the next entry, and isStale walks that list recursively
     * until it reaches null.
     */
    constructor(result: TypefaceOutcome, next: MultipartBuilder?) {
        primary = result
        secondary = next
        // Value seen at creation; a later change marks this entry as stale.
        storage = result.value
    }

    /** [kind] selects the role: 3 animator states, 4 typeface cache, 7 locale cache, otherwise multipart body. */
    constructor(kind: Int) {
        when (kind) {
            3 -> {
                storage = ArrayList<StateTuple>()
                primary = null
                secondary = TaggedAnimatorListener(5, this)
            }
            // Typeface cache role: evicting BoundedCache for loaded typefaces, an initially empty
            // ArrayBackedMap for permanent entries, and a lock guarding both.
            4 -> {
                primary = BoundedCache()
                val permanent = ArrayBackedMap()
                permanent.hashes = EmptyArrays.NO_HASHES
                permanent.entries = EmptyArrays.NO_ENTRIES
                permanent.size = 0
                secondary = permanent
                storage = LockObject()
            }
            // primary and secondary stay null, which currentLocales reads as "nothing cached yet".
            7 -> storage = LockObject()
            else -> {
                // A fresh random UUID gives each builder its own boundary, stored as UTF-8 bytes
                // for build.
                val boundary = UUID.randomUUID().toString()
                primary = LockObject.encodeUtf8(boundary)
                secondary = MultipartPayload.DEFAULT_TYPE
                storage = ArrayList<MultipartPart>()
            }
        }
    }

    constructor(owner: I0_2) {
        storage = owner
        secondary = AtomicBoolean(false)
        // After 2000 ms the scheduler runs a TimeoutTask holding this instance; the schedule
        // call's return value is kept in primary, and secondary starts false.
        primary = (owner.c as TaskHost).scheduler.schedule(TimeoutTask(this, 0), 2000L, TimeUnit.MILLISECONDS)
    }

    constructor(anchor: LayoutAnchor, start: SheetState, end: SheetState) {
        primary = anchor
        secondary = start
        storage = end
    }

    override fun onSeekInfo(seekInfo: SeekInfo) {
        (primary as TrackOutputProvider).onSeekInfo(seekInfo)
    }

    /** Add a form data part to the body. */
    fun addFormField(name: String, value: String) {
        val part = FormPartFactory.createFormPart(name, null, BodyFactory.create(value, null))
        (storage as ArrayList<MultipartPart>).add(part)
    }

    /** Add a form data part with an optional file name to the body. */
    fun addFilePart(name: String, fileName: String?, body: RequestContent) {
        val part = FormPartFactory.createFormPart(name, fileName, body)
        (storage as ArrayList<MultipartPart>).add(part)
    }

    /**
     * The same listener in secondary is added to every animator before its tuple is stored.
     */
    fun addState(states: IntArray, animator: ValueAnimator) {
        val tuple = StateTuple(states, animator)
        animator.addListener(secondary as TaggedAnimatorListener)
        (storage as ArrayList<StateTuple>).add(tuple)
    }

    /** Assemble the specified parts into a request body. */
    fun build(): MultipartPayload {
        val parts = storage as ArrayList<MultipartPart>
        // An empty part list throws IllegalStateException with this message.
        check(parts.isNotEmpty()) { "Multipart body must have at least one part." }
        return MultipartPayload(primary as ByteBlock, secondary as ContentType, ListCopies.immutableCopy(parts))
    }

    /** Returns the cached locale list, rebuilding it when the platform default list changed. */
    fun currentLocales(): AppLocaleList {
        // Read outside the lock; only comparing with and updating the cache needs synchronization.
        val platformList = LocaleList.getDefault()
        val cached: AppLocaleList?
        synchronized(storage as LockObject) {
            // The !== check is by identity, so an equal but distinct list still triggers a
            // rebuild. On the first call, secondary is null and the list is built. A later call
            // that gets the same LocaleList instance returns the cached list.
            cached = secondary as AppLocaleList?
            if (cached == null || platformList !== primary as LocaleList?) {
                val size = platformList.size()
                val locales = ArrayList<AppLocale>(size)
                for (index in 0 until size) {
                    locales.add(AppLocale(PlatformLocaleWrapper(platformList.get(index))))
                }
                val created = AppLocaleList(locales)
                primary = platformList
                secondary = created
                // Returning from inside synchronized releases the lock.
                return created
            }
        }
        return cached
    }

    /** True when this entry's value or any following entry's value changed since creation. */
    fun isStale(): Boolean {
        // Compared by identity with the value captured at construction. For a chain A→B where only
        // B's value changed, A matches, B.isStale() is true, so A is stale too.
        if ((primary as ObservableValue).value === storage) {
            val next = secondary as MultipartBuilder?
            if (next == null || !next.isStale()) {
                return false
            }
        }
        return true
    }

    suspend fun loadCached(request: FontRequest, loader: FontPlatformLoader, block: suspend () -> Any?): Any? {
        val key = FontCacheKey(request)
        // Checks the bounded cache first and then the permanent map. Any hit, including an entry
        // stored for a null result, skips block.
        synchronized(storage as LockObject) {
            var cached = (primary as BoundedCache).get(key) as CachedTypeface?
            if (cached == null) {
                cached = (secondary as ArrayBackedMap).get(key) as CachedTypeface?
            }
            if (cached != null) {
                return cached.result
            }
        }
        val forever = false
        // block runs outside the lock, so two callers missing on the same key may both run it; the
        // later put replaces the earlier entry.
        val result = block()
        synchronized(storage as LockObject) {
            // A null result goes to the permanent map, so later loadCached calls for that key
            // return the stored entry instead of running block again.
            if (result == null) {
                (secondary as ArrayBackedMap).put(key, CachedTypeface(null))
            } else if (forever) {
                (secondary as ArrayBackedMap).put(key, CachedTypeface(result))
            } else {
                (primary as BoundedCache).put(key, CachedTypeface(result))
            }
        }
        return result
    }

    /** Set the MIME type; its main type must be "multipart". */
    fun setType(type: ContentType) {
        // A type such as "text/plain" fails here with IllegalArgumentException, and the current
        // type is left unchanged.
        require(type.mainType == "multipart") { "multipart != $type" }
        secondary = type
    }

    override fun finishTracks() {
        (primary as TrackOutputProvider).finishTracks()
    }

    /** Text tracks (type 3) are wrapped once per id; all other tracks go straight to the delegate. */
    override fun track(id: Int, type: Int): TrackSink {
        val delegate = primary as TrackOutputProvider
        if (type != 3) {
            return delegate.track(id, type)
        }
        // Wrappers are keyed by id alone. Calling track(2, 3) twice returns the same CueTrackSink,
        // and delegate.track(2, 3) runs only for the first call.
        val outputs = storage as SparseArray<CueTrackSink>
        val existing = outputs.get(id)
        if (existing != null) {
            return existing
        }
        val created = CueTrackSink(delegate.track(id, type), secondary as CueParserFactory)
        outputs.put(id, created)
        return created
    }

    companion object {

        /** Stores a loaded typeface: null results go to the permanent map, others to the bounded cache. */
        @JvmStatic
        fun storeTypeface(cache: MultipartBuilder, request: FontRequest, loader: FontPlatformLoader, result: Any?) {
            // Takes the same lock as loadCached and uses the same placement: null results go to
            // the permanent map, all others to the bounded cache.
            val key = FontCacheKey(request)
            synchronized(cache.storage as LockObject) {
                if (result == null) {
                    (cache.secondary as ArrayBackedMap).put(key, CachedTypeface(null))
                } else {
                    (cache.primary as BoundedCache).put(key, CachedTypeface(result))
                }
            }
        }
    }
}
